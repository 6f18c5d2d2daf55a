/** Stand-in for the host's weaver.interfaces.workflow.browser.BrowserBean: an item a custom browser found. */
package weaver.interfaces.workflow.browser;

public class BrowserBean {

	private String name;

	public String getName() {
		return name;
	}

	/** Host side: the browser service fills the name. */
	public void setName(String name) {
		this.name = name;
	}
}

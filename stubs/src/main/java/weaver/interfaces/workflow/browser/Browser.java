/** Stand-in for the host's weaver.interfaces.workflow.browser.Browser: a custom browser service that finds an item by id. */
package weaver.interfaces.workflow.browser;

public interface Browser {

	BrowserBean searchById(String id);
}

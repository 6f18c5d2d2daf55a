/** Stand-in for the host's weaver.soa.workflow.request.MainTableInfo: the main form fields of a request. */
package weaver.soa.workflow.request;

public class MainTableInfo {

	private Property[] property = new Property[0];

	public Property[] getProperty() {
		return property;
	}

	public void setProperty(Property[] property) {
		this.property = property;
	}
}

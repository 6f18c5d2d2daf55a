/** Stand-in for the host's weaver.soa.workflow.request.Property: a form field's name (its column) and value. */
package weaver.soa.workflow.request;

public class Property {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

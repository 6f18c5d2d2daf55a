/** Stand-in for SAP JCo's com.sap.conn.jco.JCoField: one field's name and value, as a record's field iterator hands it out. */
package com.sap.conn.jco;

public class JCoField {

	private final String name;

	private final Object value;

	JCoField(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}

/** Stand-in for SAP JCo's com.sap.conn.jco.JCoFieldIterator: a record's fields in insertion order. */
package com.sap.conn.jco;

import java.util.List;
import java.util.NoSuchElementException;

public class JCoFieldIterator {

	private final List<JCoField> fields;

	private int next;

	JCoFieldIterator(List<JCoField> fields) {
		this.fields = fields;
	}

	public boolean hasNextField() {
		return next < fields.size();
	}

	public JCoField nextField() {
		if (!hasNextField()) {
			throw new NoSuchElementException("no more fields");
		}
		return fields.get(next++);
	}
}

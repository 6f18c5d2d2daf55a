/** Part of the SAP JCo 3 stand-ins, with no JCo counterpart: one record's fields by name, in insertion order; any name is accepted. */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FieldMap {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	/** The field's value as text; "" for a field without a value. */
	public String getString(String name) {
		// Any name is read here; JCo throws JCoRuntimeException for a field the metadata lacks.
		Object value = values.get(name);
		return value == null ? "" : value.toString();
	}

	/** The structure in the field; a field never set becomes an empty structure. */
	public JCoStructure getStructure(String name) {
		Object value = values.get(name);
		if (value == null) {
			value = new JCoStructure();
			values.put(name, value);
		}
		if (!(value instanceof JCoStructure)) {
			throw new IllegalArgumentException("field " + name + " is not a structure");
		}
		return (JCoStructure) value;
	}

	/** The table in the field; a field never set becomes an empty table. */
	public JCoTable getTable(String name) {
		Object value = values.get(name);
		if (value == null) {
			value = new JCoTable();
			values.put(name, value);
		}
		if (!(value instanceof JCoTable)) {
			throw new IllegalArgumentException("field " + name + " is not a table");
		}
		return (JCoTable) value;
	}

	/** The table in the index-th field (from 0, in insertion order). */
	public JCoTable getTable(int index) {
		if (index < 0 || index >= values.size()) {
			throw new IndexOutOfBoundsException("no field " + index + " among " + values.size());
		}
		return getTable(new ArrayList<String>(values.keySet()).get(index));
	}

	public JCoFieldIterator getFieldIterator() {
		List<JCoField> fields = new ArrayList<JCoField>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			fields.add(new JCoField(entry.getKey(), entry.getValue()));
		}
		return new JCoFieldIterator(fields);
	}
}

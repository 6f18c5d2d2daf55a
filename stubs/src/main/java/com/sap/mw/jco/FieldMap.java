/** Part of the SAP JCo 2 stand-ins, with no JCo counterpart: one record's fields by name, in insertion order; any name is accepted. */
package com.sap.mw.jco;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FieldMap {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/** The value comes first, then the field name. */
	public void setValue(Object value, String name) {
		values.put(name, value);
	}

	/** The field's value as text; "" for a field without a value. */
	public String getString(String name) {
		// Any name is read here; JCo 2 throws for a field the metadata lacks.
		Object value = values.get(name);
		return value == null ? "" : value.toString();
	}

	/** The structure in the field; a field never set becomes an empty structure. */
	public JCO.Structure getStructure(String name) {
		Object value = values.get(name);
		if (value == null) {
			value = new JCO.Structure();
			values.put(name, value);
		}
		if (!(value instanceof JCO.Structure)) {
			throw new IllegalArgumentException("field " + name + " is not a structure");
		}
		return (JCO.Structure) value;
	}

	/** The table in the field; a field never set becomes an empty table. */
	public JCO.Table getTable(String name) {
		Object value = values.get(name);
		if (value == null) {
			value = new JCO.Table();
			values.put(name, value);
		}
		if (!(value instanceof JCO.Table)) {
			throw new IllegalArgumentException("field " + name + " is not a table");
		}
		return (JCO.Table) value;
	}

	public JCO.FieldIterator fields() {
		List<JCO.Field> fields = new ArrayList<JCO.Field>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			fields.add(new JCO.Field(entry.getKey(), entry.getValue()));
		}
		return new JCO.FieldIterator(fields);
	}
}

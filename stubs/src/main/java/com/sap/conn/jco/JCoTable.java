/** Stand-in for SAP JCo's com.sap.conn.jco.JCoTable: rows of named fields, read and written at a cursor (the current row). */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

public class JCoTable {

	private final List<FieldMap> rows = new ArrayList<FieldMap>();

	private int cursor = -1;

	/** Adds an empty row and makes it the current row. */
	public void appendRow() {
		rows.add(new FieldMap());
		cursor = rows.size() - 1;
	}

	public void firstRow() {
		cursor = rows.isEmpty() ? -1 : 0;
	}

	/** Moves to the next row; false (cursor unchanged) when there is none. */
	public boolean nextRow() {
		if (cursor + 1 < rows.size()) {
			cursor++;
			return true;
		}
		return false;
	}

	public int getNumRows() {
		return rows.size();
	}

	public void setValue(String name, Object value) {
		currentRow().setValue(name, value);
	}

	public String getString(String name) {
		return currentRow().getString(name);
	}

	/** The fields of the current row. */
	public JCoFieldIterator getFieldIterator() {
		return currentRow().getFieldIterator();
	}

	private FieldMap currentRow() {
		if (cursor < 0) {
			throw new IllegalStateException("the table has no current row");
		}
		return rows.get(cursor);
	}
}

/** Stand-in for SAP JCo 2's com.sap.mw.jco.JCO: the nested Client, Repository, Function, ParameterList, Structure, Table, Field and FieldIterator. */
package com.sap.mw.jco;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class JCO {

	/** A connection to the stand-in SAP system; it executes functions only while connected. */
	public static class Client {

		private final String name;

		private boolean alive;

		/** Stand-in only: the host's pool stand-ins make clients named after their pool. */
		public Client(String name) {
			this.name = name;
		}

		public void connect() {
			alive = true;
		}

		public boolean isAlive() {
			return alive;
		}

		public void disconnect() {
			alive = false;
		}

		/** Hands the function to its SAP-side code, which reads the imports and fills the exports and tables. */
		public void execute(Function function) {
			if (!alive) {
				throw new IllegalStateException("client " + name + " is not connected");
			}
			if (function == null) {
				throw new IllegalArgumentException("client " + name + ": no function to execute");
			}
			function.code.run(function);
		}

		@Override
		public String toString() {
			return "JCO.Client " + name;
		}
	}

	/** The functions registered with JCo2Functions. */
	public static class Repository {

		/**
		 * Both arguments are ignored; JCo 2 reads function metadata through the client.
		 */
		public Repository(String name, Client client) {
		}

		/** The template of a registered function; null when the stand-in SAP system has no such function. */
		public IFunctionTemplate getFunctionTemplate(String name) {
			final JCo2Functions.Code code = JCo2Functions.get(name);
			if (code == null) {
				return null;
			}
			return new IFunctionTemplate() {
				public Function getFunction() {
					return new Function(code);
				}
			};
		}
	}

	/** Import, export and table parameter lists of one call. */
	public static class Function {

		private final JCo2Functions.Code code;

		private final ParameterList imports = new ParameterList();

		private final ParameterList exports = new ParameterList();

		private final ParameterList tables = new ParameterList();

		Function(JCo2Functions.Code code) {
			this.code = code;
		}

		public ParameterList getImportParameterList() {
			return imports;
		}

		public ParameterList getExportParameterList() {
			return exports;
		}

		public ParameterList getTableParameterList() {
			return tables;
		}
	}

	/** A function's parameters by name, in insertion order. */
	public static class ParameterList extends FieldMap {
	}

	/** Named fields in insertion order. */
	public static class Structure extends FieldMap {
	}

	/** Rows of named fields, read and written at a cursor (the current row). */
	public static class Table {

		private final List<FieldMap> rows = new ArrayList<FieldMap>();

		private int cursor = -1;

		/** Adds an empty row and makes it the current row. */
		public void appendRow() {
			rows.add(new FieldMap());
			cursor = rows.size() - 1;
		}

		public void setRow(int row) {
			if (row < 0 || row >= rows.size()) {
				throw new IndexOutOfBoundsException("no row " + row + " among " + rows.size());
			}
			cursor = row;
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

		/** The value comes first, then the field name. */
		public void setValue(Object value, String name) {
			currentRow().setValue(value, name);
		}

		public String getString(String name) {
			return currentRow().getString(name);
		}

		/** The fields of the current row. */
		public FieldIterator fields() {
			return currentRow().fields();
		}

		private FieldMap currentRow() {
			if (cursor < 0) {
				throw new IllegalStateException("the table has no current row");
			}
			return rows.get(cursor);
		}
	}

	/** One field's name and value. */
	public static class Field {

		private final String name;

		private final Object value;

		Field(String name, Object value) {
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

	/** A record's fields in insertion order. */
	public static class FieldIterator {

		private final List<Field> fields;

		private int next;

		FieldIterator(List<Field> fields) {
			this.fields = fields;
		}

		public boolean hasNextFields() {
			return next < fields.size();
		}

		public Field nextField() {
			if (!hasNextFields()) {
				throw new NoSuchElementException("no more fields");
			}
			return fields.get(next++);
		}
	}
}

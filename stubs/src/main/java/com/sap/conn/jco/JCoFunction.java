/** Stand-in for SAP JCo's com.sap.conn.jco.JCoFunction: import, export and table parameter lists; execute runs the registered SAP-side code. */
package com.sap.conn.jco;

public class JCoFunction {

	private final JCo3Functions.Code code;

	private final JCoParameterList imports = new JCoParameterList();

	private final JCoParameterList exports = new JCoParameterList();

	private final JCoParameterList tables = new JCoParameterList();

	JCoFunction(JCo3Functions.Code code) {
		this.code = code;
	}

	public JCoParameterList getImportParameterList() {
		return imports;
	}

	public JCoParameterList getExportParameterList() {
		return exports;
	}

	public JCoParameterList getTableParameterList() {
		return tables;
	}

	/** Hands this function to the SAP-side code, which reads the imports and fills the exports and tables. */
	public void execute(JCoDestination destination) throws JCoException {
		// The destination is ignored; JCo sends the call through it.
		code.run(this);
	}
}

/** Stand-in for SAP JCo's com.sap.conn.jco.JCoRepository: the functions registered with JCo3Functions. */
package com.sap.conn.jco;

public class JCoRepository {

	JCoRepository() {
	}

	/** A new function with empty parameter lists; null when the stand-in SAP system has no such function. */
	public JCoFunction getFunction(String name) {
		JCo3Functions.Code code = JCo3Functions.get(name);
		return code == null ? null : new JCoFunction(code);
	}
}

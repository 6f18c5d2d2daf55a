/** Stand-in for SAP JCo's com.sap.conn.jco.JCoDestination: a named destination whose repository is the stand-in SAP system (JCo3Functions). */
package com.sap.conn.jco;

public class JCoDestination {

	/**
	 * Functions come from JCo3Functions, not from SAP metadata as in JCo.
	 */
	public JCoRepository getRepository() {
		return new JCoRepository();
	}
}

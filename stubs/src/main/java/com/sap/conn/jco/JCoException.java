/** Stand-in for SAP JCo's com.sap.conn.jco.JCoException: a failed destination lookup, or an error the SAP-side code of a function raises. */
package com.sap.conn.jco;

public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public JCoException(String message) {
		super(message);
	}
}

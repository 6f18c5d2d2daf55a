/** Stand-in for SAP JCo's com.sap.conn.jco.JCoParameterList: a function's import, export or table parameters by name, in insertion order. */
package com.sap.conn.jco;

public class JCoParameterList extends FieldMap {
}

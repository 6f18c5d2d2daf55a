/** Stand-in for SAP JCo's com.sap.conn.jco.JCoStructure: named fields in insertion order (setValue, getString, getFieldIterator). */
package com.sap.conn.jco;

public class JCoStructure extends FieldMap {
}

/** Stand-in for SAP JCo 2's com.sap.mw.jco.IFunctionTemplate: makes a new function (with empty parameter lists) of one registered name. */
package com.sap.mw.jco;

public interface IFunctionTemplate {

	JCO.Function getFunction();
}

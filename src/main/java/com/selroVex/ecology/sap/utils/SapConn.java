/*
 * Holds one JCo 2 client and one function, and gives named access to the function's import, table
 * and export parameter lists. Subclasses fill both fields through setClient and setFunction. Every
 * accessor dereferences function, so it must be set before any accessor is used.
 */
package com.selroVex.ecology.sap.utils;

import com.sap.mw.jco.JCO;

public class SapConn {
    /** * SAP 函数 */
    private JCO.Function function;
    /** * SAP客户端链接 */
    private JCO.Client client;

    public void addParas(String value, String key) {
        function.getImportParameterList().setValue(value, key);
    }

    public JCO.Structure getImportStructure(String name) {
        return function.getImportParameterList().getStructure(name);
    }

    public JCO.Table getTable(String name) {
        return function.getTableParameterList().getTable(name);
    }

    public JCO.Structure getExportStructure(String name) {
        return function.getExportParameterList().getStructure(name);
    }
    
    public String getExportVal(String name){
    	return function.getExportParameterList().getString(name);
    }
    
    
    /**
     * 释放SAP连接
     */
    public void close(){
        // Disconnects only a live client and leaves null or closed clients alone, so calling close
        // more than once is harmless.
        if (client != null && client.isAlive()) {
           client.disconnect();
        }
    }
    
    
    public JCO.Function getFunction() {
		return function;
	}

	public JCO.Client getClient() {
		return client;
	}


	public void setFunction(JCO.Function function) {
		this.function = function;
	}

	public void setClient(JCO.Client client) {
		this.client = client;
	}

}

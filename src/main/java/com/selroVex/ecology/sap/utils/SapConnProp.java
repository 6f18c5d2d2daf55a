package com.selroVex.ecology.sap.utils;

import com.sap.mw.jco.JCO;

import weaver.interfaces.sap.SAPConn;

/**
 * JCo 2 connection built through SAPConn. A null code selects SAPConn's default connection.
 */
public class SapConnProp extends SapConn {
	
	private String code;
	private SAPConn sapConn;
	
	public SapConnProp(){
		
	}
	/**
	 * 指定SAP连接编号
	 * @param code
	 */
	public SapConnProp(String code){
		this.code = code;
	}
	
	public void setFunName(String funName) {
		if (code == null) {
			sapConn = new SAPConn();
		} else {
			sapConn = new SAPConn(code);
		}
		JCO.Client client = sapConn.getConnection();
		JCO.Function function = sapConn.excuteBapi(funName);
		setClient(client);
		setFunction(function);
	}

	/**
	 * Does not catch errors. The client is released whether the call succeeds or fails.
	 */
	public void execute() {
		try {
			getClient().execute(getFunction());
		} finally {
			sapConn.releaseC(getClient());
		}
	}
	
    
}

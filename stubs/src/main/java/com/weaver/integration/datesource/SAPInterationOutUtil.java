/** Stand-in for the host's com.weaver.integration.datesource.SAPInterationOutUtil: a connected JCo 2 client for an SAP pool. */
package com.weaver.integration.datesource;

import com.sap.mw.jco.JCO;
import com.weaver.integration.log.LogInfo;

import weaver.file.Prop;
import weaver.general.BaseBean;

public class SAPInterationOutUtil extends BaseBean {

	/** A connected JCO.Client named after the pool; null (and a log line) when setting sap.pool.&lt;poolid&gt;.off (file "weaver") is true. */
	public Object getConnection(String poolid, LogInfo logInfo) {
		if ("true".equals(Prop.getPropValue("weaver", "sap.pool." + poolid + ".off"))) {
			writeLog("SAP pool " + poolid + " gives no client (sap.pool." + poolid + ".off=true)");
			return null;
		}
		JCO.Client client = new JCO.Client(poolid);
		client.connect();
		return client;
	}

	/** Gives the client back to its pool: it is disconnected. A null client is ignored. */
	public void releaseC(JCO.Client client) {
		if (client != null) {
			client.disconnect();
		}
	}
}

/** Stand-in for the host's com.engine.SAPIntegration.util.integration.impl.SAPConnectionJCO3Util: the JCo 3 destination of an SAP pool. */
package com.engine.SAPIntegration.util.integration.impl;

import com.engine.SAPIntegration.entity.log.LogInfoBean;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;

import weaver.file.Prop;
import weaver.hrm.User;

public class SAPConnectionJCO3Util {

	/** The destination named by setting sap.pool.&lt;poolid&gt; (file "weaver"), or the pool id itself when unset. */
	public JCoDestination getSAPDestination(String poolid, User user, LogInfoBean logInfo) throws JCoException {
		String name = Prop.getPropValue("weaver", "sap.pool." + poolid);
		if (name.length() == 0) {
			name = poolid;
		}
		return JCoDestinationManager.getDestination(name);
	}
}

/** Stand-in for the host's com.engine.workflow.cmd.monitor.DoRepossessedCmd: a request's workflow and form; releasing numbers is logged. */
package com.engine.workflow.cmd.monitor;

import java.util.HashMap;
import java.util.Map;

import weaver.conn.RecordSet;
import weaver.general.BaseBean;
import weaver.general.Util;

public class DoRepossessedCmd extends BaseBean {

	/** "workflowid" and "formid" of the request, as text; empty when the request is unknown. */
	public Map<String, String> getWorkflowInfo(String requestid) {
		Map<String, String> info = new HashMap<String, String>();
		RecordSet rs = new RecordSet();
		rs.executeQuery("select r.workflowid, w.formid from workflow_requestbase r left join workflow_base w"
				+ " on w.id = r.workflowid where r.requestid = ?", Util.getIntValue(requestid));
		if (rs.next()) {
			info.put("workflowid", rs.getString(1));
			info.put("formid", rs.getString(2));
		}
		return info;
	}

	/** Logged with its arguments; answers true. */
	public boolean releaseNumber(int formid, int workflowid) {
		writeLog("releaseNumber formid=" + formid + " workflowid=" + workflowid);
		return true;
	}
}

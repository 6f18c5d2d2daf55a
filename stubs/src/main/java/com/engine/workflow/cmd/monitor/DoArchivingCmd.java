/** Stand-in for the host's com.engine.workflow.cmd.monitor.DoArchivingCmd: archives requests (currentnodetype '3'). */
package com.engine.workflow.cmd.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import weaver.conn.RecordSet;
import weaver.general.Util;
import weaver.hrm.User;

public class DoArchivingCmd {

	/** Archives each known request of the parameter multiRequestIds; the map's "archivedIds" lists them. */
	public Map<String, Object> doArchiving(HttpServletRequest request, HttpServletResponse response, User user) {
		List<String> archived = new ArrayList<String>();
		RecordSet rs = new RecordSet();
		for (String id : Util.TokenizerString2(request.getParameter("multiRequestIds"), ",")) {
			int requestid = Util.getIntValue(id);
			rs.executeQuery("select requestid from workflow_requestbase where requestid = ?", requestid);
			if (rs.next() && rs.executeUpdate("update workflow_requestbase set currentnodetype = '3' where requestid = ?",
					requestid)) {
				archived.add(String.valueOf(requestid));
			}
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("archivedIds", archived);
		return result;
	}
}

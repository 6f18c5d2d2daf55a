/** Stand-in for the host's com.engine.workflow.cmd.requestForm.CreateWfCodeCmd: makes and stores a request's number. */
package com.engine.workflow.cmd.requestForm;

import java.util.HashMap;
import java.util.Map;

import weaver.general.Util;
import weaver.hrm.User;
import weaver.system.code.CodeBuild;

public class CreateWfCodeCmd {

	private final Map<String, Object> params;

	public CreateWfCodeCmd(Map<String, Object> params, User user) {
		this.params = params;
	}

	/** Makes the number of params' requestid/workflowid (as CodeBuild does); the map holds it as "wfcode" when made. */
	public Map<String, Object> execute(Object context) {
		Map<String, Object> result = new HashMap<String, Object>();
		int workflowid = Util.getIntValue(String.valueOf(params.get("workflowid")));
		int requestid = Util.getIntValue(String.valueOf(params.get("requestid")));
		int isbill = Util.getIntValue(String.valueOf(params.get("isbill")));
		CodeBuild build = new CodeBuild(Util.getIntValue(String.valueOf(params.get("formid"))), String.valueOf(isbill),
				workflowid);
		if (build.haveCode().length() > 0) {
			String code = build.getFlowCodeStr(requestid, isbill);
			if (code.length() > 0) {
				result.put("wfcode", code);
			}
		}
		return result;
	}
}

/** Stand-in for the host's weaver.workflow.request.RequestAddOpinionShareInfo: sharing for opinions is only logged. */
package weaver.workflow.request;

import java.util.List;

import weaver.general.BaseBean;
import weaver.hrm.User;

public class RequestAddOpinionShareInfo extends BaseBean {

	/** Logged with its arguments; answers true. */
	public boolean processOpinionRemarkResourcesShare(int workflowid, String requestid, List<?> resourceids, User user,
			int nodeid) {
		writeLog("processOpinionRemarkResourcesShare workflowid=" + workflowid + " requestid=" + requestid
				+ " resourceids=" + resourceids + " user=" + (user == null ? "" : String.valueOf(user.getUID()))
				+ " nodeid=" + nodeid);
		return true;
	}
}

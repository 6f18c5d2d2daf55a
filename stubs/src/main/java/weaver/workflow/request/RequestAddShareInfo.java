/** Stand-in for the host's weaver.workflow.request.RequestAddShareInfo: sharing a request is only logged. */
package weaver.workflow.request;

import java.util.List;

import weaver.general.BaseBean;

public class RequestAddShareInfo extends BaseBean {

	/** Logged with its arguments; answers true. */
	public boolean addShareInfo(String requestid, List<?> resourceids) {
		writeLog("addShareInfo requestid=" + requestid + " resourceids=" + resourceids);
		return true;
	}
}

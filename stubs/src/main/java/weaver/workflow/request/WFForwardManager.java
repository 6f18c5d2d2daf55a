/** Stand-in for the host's weaver.workflow.request.WFForwardManager: recording a forward is only logged. */
package weaver.workflow.request;

import weaver.general.BaseBean;

public class WFForwardManager extends BaseBean {

	/** Logged with its arguments; answers true. */
	public boolean SaveForward(int requestid, int forwardOperatorRowId, int forwardedRowId) {
		writeLog("SaveForward requestid=" + requestid + " forwardOperatorRowId=" + forwardOperatorRowId
				+ " forwardedRowId=" + forwardedRowId);
		return true;
	}
}

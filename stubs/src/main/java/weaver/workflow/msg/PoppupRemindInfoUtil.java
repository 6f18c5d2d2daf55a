/** Stand-in for the host's weaver.workflow.msg.PoppupRemindInfoUtil: pop-up reminders, only logged. */
package weaver.workflow.msg;

import weaver.general.BaseBean;

public class PoppupRemindInfoUtil extends BaseBean {

	/** Logged with its arguments; answers true. */
	public boolean insertPoppupRemindInfo(int userid, int type, String usertype, int requestid, String requestname) {
		writeLog("insertPoppupRemindInfo userid=" + userid + " type=" + type + " usertype=" + usertype + " requestid="
				+ requestid + " requestname=" + requestname);
		return true;
	}
}

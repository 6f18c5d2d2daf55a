/** Stand-in for the host's weaver.workflow.workflow.RequestForceDrawBack: taking a request back, only logged. */
package weaver.workflow.workflow;

import weaver.general.BaseBean;
import weaver.hrm.User;

public class RequestForceDrawBack extends BaseBean {

	/** Answers 0: every request is handled the current way. */
	public static int isOldRequest(int requestid) {
		return 0;
	}

	/** True for user 1 (the system administrator), else false. */
	public static boolean isHavePurview(int userid, int requestid, boolean forced) {
		return userid == 1;
	}

	/** Logged with its arguments; answers 0 (success). */
	public int foreceDrawBack(User user, int requestid, boolean forced, int userid, int usertype) {
		writeLog("foreceDrawBack user=" + (user == null ? "" : String.valueOf(user.getUID())) + " requestid=" + requestid
				+ " forced=" + forced + " userid=" + userid + " usertype=" + usertype);
		return 0;
	}
}

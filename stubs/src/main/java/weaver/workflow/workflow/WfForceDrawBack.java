/** Stand-in for the host's weaver.workflow.workflow.WfForceDrawBack: taking requests back, only logged. */
package weaver.workflow.workflow;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import weaver.general.BaseBean;
import weaver.hrm.User;

public class WfForceDrawBack extends BaseBean {

	/** True for operating user 1 (the system administrator), else false. */
	public boolean isHavePurview(int requestid, int userid, int logintype, int drawnBackUserid, int drawnBackUsertype) {
		return userid == 1;
	}

	/** Logs the ids, the user ids and the uid of the session's user (weaver_user@bean); answers true. */
	public boolean doForceDrawBack(List<?> requestids, HttpServletRequest request, HttpServletResponse response,
			int userid, int usertype) {
		HttpSession session = request == null ? null : request.getSession();
		Object user = session == null ? null : session.getAttribute("weaver_user@bean");
		writeLog("doForceDrawBack requestids=" + requestids + " userid=" + userid + " usertype=" + usertype
				+ " operator=" + (user instanceof User ? String.valueOf(((User) user).getUID()) : ""));
		return true;
	}
}

/** Stand-in for the host's weaver.workflow.request.MailAndMessage: the request's mail and messages are only logged. */
package weaver.workflow.request;

import java.util.List;

import weaver.general.BaseBean;
import weaver.hrm.User;

public class MailAndMessage extends BaseBean {

	/** Logged with its arguments; answers true. */
	public boolean sendMailAndMessage(int requestid, List<?> resourceids, User user) {
		writeLog("sendMailAndMessage requestid=" + requestid + " resourceids=" + resourceids + " user="
				+ (user == null ? "" : String.valueOf(user.getUID())));
		return true;
	}
}

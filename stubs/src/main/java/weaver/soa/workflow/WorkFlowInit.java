/** Stand-in for the host's weaver.soa.workflow.WorkFlowInit: a User filled from its hrmresource row. */
package weaver.soa.workflow;

import weaver.hrm.User;
import weaver.hrm.UserManager;

public class WorkFlowInit {

	/** The user with this id (language 7); null when there is no such hrmresource row. */
	public User getUser(int id) {
		return new UserManager().getUserByUserIdAndLoginType(id, "1");
	}
}

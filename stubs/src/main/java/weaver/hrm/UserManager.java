/** Stand-in for the host's weaver.hrm.UserManager: a User filled from its hrmresource row. */
package weaver.hrm;

import weaver.conn.RecordSet;

public class UserManager {

	/** The user with this id, language 7; null when there is no such hrmresource row. */
	public User getUserByUserIdAndLoginType(int id, String loginType) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select lastname from hrmresource where id = ?", id);
		if (!rs.next()) {
			return null;
		}
		User user = new User();
		user.setUid(id);
		user.setLogintype(loginType);
		user.setLastname(rs.getString(1));
		user.setLanguage(7);
		return user;
	}
}

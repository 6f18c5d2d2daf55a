/** Stand-in for the host's weaver.system.SystemComInfo: the default mail settings, from table SystemSet. */
package weaver.system;

import weaver.conn.RecordSet;

public class SystemComInfo {

	private RecordSet rs = new RecordSet();

	public SystemComInfo() {
		rs.execute("select defmailserver, defmailuser, defmailpassword, defmailfrom from SystemSet");
		rs.next();
	}

	public String getDefmailserver() {
		return rs.getString("defmailserver");
	}

	public String getDefmailuser() {
		return rs.getString("defmailuser");
	}

	public String getDefmailpassword() {
		return rs.getString("defmailpassword");
	}

	public String getDefmailfrom() {
		return rs.getString("defmailfrom");
	}
}

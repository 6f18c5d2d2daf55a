/** Stand-in for the host's weaver.hrm.User: the person a call acts as. */
package weaver.hrm;

public class User {

	private int uid;
	private String logintype = "";
	private int type;
	private String lastname = "";
	private int language;

	public int getUID() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}
}

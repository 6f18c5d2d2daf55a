/** Stand-in for the host's weaver.hrm.resource.ResourceComInfo: people's names from hrmresource. */
package weaver.hrm.resource;

import weaver.conn.RecordSet;
import weaver.general.Util;

public class ResourceComInfo {

	/** hrmresource.lastname of the person, "" when there is none. */
	public String getResourcename(String id) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select lastname from hrmresource where id = ?", Util.getIntValue(id));
		return rs.next() ? rs.getString(1) : "";
	}
}

/** Stand-in for the host's weaver.workflow.workflow.WfForceOver: ends requests by setting currentnodetype '3'. */
package weaver.workflow.workflow;

import java.util.List;

import weaver.conn.RecordSet;
import weaver.general.Util;
import weaver.hrm.User;

public class WfForceOver {

	/** True when the request's currentnodetype is '3'. */
	public boolean isOver(int requestid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select currentnodetype from workflow_requestbase where requestid = ?", requestid);
		return rs.next() && "3".equals(rs.getString(1));
	}

	/** Sets currentnodetype '3' on each request. */
	public void doForceOver(List<?> requestids, User user) {
		RecordSet rs = new RecordSet();
		for (Object id : requestids) {
			rs.executeUpdate("update workflow_requestbase set currentnodetype = '3' where requestid = ?",
					Util.getIntValue(String.valueOf(id)));
		}
	}
}

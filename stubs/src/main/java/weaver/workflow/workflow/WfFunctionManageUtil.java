/** Stand-in for the host's weaver.workflow.workflow.WfFunctionManageUtil: whether a request may still be operated on. */
package weaver.workflow.workflow;

import weaver.conn.RecordSet;

public class WfFunctionManageUtil {

	/** True unless the request is archived (currentnodetype '3'). */
	public boolean haveOtherOperationRight(int requestid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select currentnodetype from workflow_requestbase where requestid = ?", requestid);
		return !(rs.next() && "3".equals(rs.getString(1)));
	}
}

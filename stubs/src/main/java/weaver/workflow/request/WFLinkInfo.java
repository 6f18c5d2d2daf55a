/** Stand-in for the host's weaver.workflow.request.WFLinkInfo: a user's current node and a node's type. */
package weaver.workflow.request;

import weaver.conn.RecordSet;

public class WFLinkInfo {

	/** nodeid of the user's latest workflow_currentoperator row with isremark 0 on the request; -1 when none. */
	public int getCurrentNodeid(int requestid, int userid, int usertype) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select nodeid from workflow_currentoperator where requestid = ? and userid = ? and isremark = 0"
				+ " order by id desc", requestid, userid);
		return rs.next() ? rs.getInt(1) : -1;
	}

	/** workflow_flownode.nodetype of the node, "" when none. */
	public String getNodeType(int nodeid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select nodetype from workflow_flownode where nodeid = ?", nodeid);
		return rs.next() ? rs.getString(1) : "";
	}
}

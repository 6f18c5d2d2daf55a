/** Stand-in for the host's weaver.system.code.CodeBuild: a request number made from the workflow id and request id. */
package weaver.system.code;

import weaver.conn.RecordSet;
import weaver.general.Util;

public class CodeBuild {

	private final int workflowid;

	public CodeBuild(int formid, String isbill, int workflowid) {
		this.workflowid = workflowid;
	}

	/** "requestmark" (where the number goes) when the workflow exists, else "". */
	public String haveCode() {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select id from workflow_base where id = ?", workflowid);
		return rs.next() ? "requestmark" : "";
	}

	/**
	 * The number: the workflow id followed by the request id padded to 6 digits; stored in
	 * workflow_requestbase.requestmark. "" when there is no such request.
	 */
	public String getFlowCodeStr(int requestid, int isbill) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select requestid from workflow_requestbase where requestid = ?", requestid);
		if (!rs.next()) {
			return "";
		}
		String code = workflowid + Util.add0(requestid, 6);
		if (!rs.executeUpdate("update workflow_requestbase set requestmark = ? where requestid = ?", code, requestid)) {
			return "";
		}
		return code;
	}
}

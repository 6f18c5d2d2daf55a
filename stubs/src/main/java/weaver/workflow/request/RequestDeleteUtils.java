/** Stand-in for the host's weaver.workflow.request.RequestDeleteUtils: deletes requests' workflow_requestbase rows. */
package weaver.workflow.request;

import weaver.conn.RecordSet;
import weaver.general.Util;
import weaver.hrm.User;

public class RequestDeleteUtils {

	/** Deletes the workflow_requestbase row of each comma-separated request id. */
	public void executeMonitorDelete(String requestids, User user, String remark) {
		RecordSet rs = new RecordSet();
		for (String id : Util.TokenizerString2(Util.null2String(requestids), ",")) {
			int requestid = Util.getIntValue(id.trim());
			if (requestid > 0) {
				rs.executeUpdate("delete from workflow_requestbase where requestid = ?", requestid);
			}
		}
	}
}

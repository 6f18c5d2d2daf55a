/** Stand-in for the host's weaver.workflow.workflow.WorkflowComInfo: workflow settings from workflow_base. */
package weaver.workflow.workflow;

import weaver.conn.RecordSet;
import weaver.general.Util;

public class WorkflowComInfo {

	/** workflow_base.workflowtype of the workflow, "" when none. */
	public String getWorkflowtype(String id) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select workflowtype from workflow_base where id = ?", Util.getIntValue(id));
		return rs.next() ? rs.getString(1) : "";
	}
}

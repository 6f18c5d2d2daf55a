/** Stand-in for the host's weaver.workflow.monitor.Monitor: a monitor's rights from workflow_monitor_bound. */
package weaver.workflow.monitor;

import weaver.conn.RecordSet;
import weaver.general.Util;

public class Monitor {

	/** Force-over is allowed when workflow_monitor_bound has (monitorhrmid = userid, workflowid) with isforceover '1'. */
	public MonitorDTO getMonitorInfo(String userid, String creater, String workflowid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select 1 from workflow_monitor_bound where monitorhrmid = ? and workflowid = ? and isforceover = '1'",
				Util.getIntValue(userid), Util.getIntValue(workflowid));
		MonitorDTO dto = new MonitorDTO();
		dto.setIsforceover(rs.next());
		return dto;
	}
}

/** Stand-in for the host's weaver.workflow.monitor.MonitorDTO: what a monitor may do on a workflow. */
package weaver.workflow.monitor;

public class MonitorDTO {

	private boolean isforceover;

	public boolean getIsforceover() {
		return isforceover;
	}

	public void setIsforceover(boolean isforceover) {
		this.isforceover = isforceover;
	}
}

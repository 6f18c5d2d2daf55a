/** Stand-in for the host's weaver.soa.workflow.request.RequestInfo: a request's ids, its form data and its RequestManager. */
package weaver.soa.workflow.request;

import weaver.workflow.request.RequestManager;

public class RequestInfo {

	private String requestid;
	private String workflowid;
	private String creatorid;
	private String lastoperator;
	private MainTableInfo mainTableInfo = new MainTableInfo();
	private DetailTableInfo detailTableInfo = new DetailTableInfo();
	private RequestManager requestManager = new RequestManager();

	public String getRequestid() {
		return requestid;
	}

	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}

	public String getWorkflowid() {
		return workflowid;
	}

	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}

	public String getCreatorid() {
		return creatorid;
	}

	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}

	public void setLastoperator(String lastoperator) {
		this.lastoperator = lastoperator;
	}

	public MainTableInfo getMainTableInfo() {
		return mainTableInfo;
	}

	public void setMainTableInfo(MainTableInfo mainTableInfo) {
		this.mainTableInfo = mainTableInfo;
	}

	public DetailTableInfo getDetailTableInfo() {
		return detailTableInfo;
	}

	public void setDetailTableInfo(DetailTableInfo detailTableInfo) {
		this.detailTableInfo = detailTableInfo;
	}

	public RequestManager getRequestManager() {
		return requestManager;
	}

	/** Host side: the engine hands the action the request's RequestManager. */
	public void setRequestManager(RequestManager requestManager) {
		this.requestManager = requestManager;
	}
}

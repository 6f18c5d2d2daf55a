/** Stand-in for the host's weaver.soa.workflow.request.RequestBase: the workflow_requestbase values of a request, as text. */
package weaver.soa.workflow.request;

public class RequestBase {

	private String creater;
	private String creatertype;
	private String createTime;
	private String currentNodeId;
	private String currentNodeType;
	private String lastOperateTime;
	private String lastOperator;
	private String lastOperatortype;
	private String requestId;
	private String requestName;
	private String workflowId;

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreatertype() {
		return creatertype;
	}

	public void setCreatertype(String creatertype) {
		this.creatertype = creatertype;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCurrentNodeId() {
		return currentNodeId;
	}

	public void setCurrentNodeId(String currentNodeId) {
		this.currentNodeId = currentNodeId;
	}

	public String getCurrentNodeType() {
		return currentNodeType;
	}

	public void setCurrentNodeType(String currentNodeType) {
		this.currentNodeType = currentNodeType;
	}

	public String getLastOperateTime() {
		return lastOperateTime;
	}

	public void setLastOperateTime(String lastOperateTime) {
		this.lastOperateTime = lastOperateTime;
	}

	public String getLastOperator() {
		return lastOperator;
	}

	public void setLastOperator(String lastOperator) {
		this.lastOperator = lastOperator;
	}

	public String getLastOperatortype() {
		return lastOperatortype;
	}

	public void setLastOperatortype(String lastOperatortype) {
		this.lastOperatortype = lastOperatortype;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}
}

/** Stand-in for the host's weaver.workflow.request.RequestManager: what a flow step is given; flowNextNode only logs it. */
package weaver.workflow.request;

import weaver.general.BaseBean;
import weaver.hrm.User;

public class RequestManager extends BaseBean {

	private User user;
	private String src;
	private String iscreate;
	private int requestid;
	private int workflowid;
	private String workflowtype;
	private int isremark;
	private int formid;
	private int isbill;
	private int billid;
	private int nodeid;
	private String nodetype;
	private String requestname;
	private String requestlevel;
	private String remark;
	private String messageType;
	private int nextNodeid;
	private String billTableName;

	public void setUser(User user) {
		this.user = user;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setIscreate(String iscreate) {
		this.iscreate = iscreate;
	}

	public void setRequestid(int requestid) {
		this.requestid = requestid;
	}

	public void setWorkflowid(int workflowid) {
		this.workflowid = workflowid;
	}

	public void setWorkflowtype(String workflowtype) {
		this.workflowtype = workflowtype;
	}

	public void setIsremark(int isremark) {
		this.isremark = isremark;
	}

	public void setFormid(int formid) {
		this.formid = formid;
	}

	public void setIsbill(int isbill) {
		this.isbill = isbill;
	}

	public void setBillid(int billid) {
		this.billid = billid;
	}

	public void setNodeid(int nodeid) {
		this.nodeid = nodeid;
	}

	public void setNodetype(String nodetype) {
		this.nodetype = nodetype;
	}

	public void setRequestname(String requestname) {
		this.requestname = requestname;
	}

	public void setRequestlevel(String requestlevel) {
		this.requestlevel = requestlevel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/** Logs the fields it was given and answers true: the flow itself is the host engine's. */
	public boolean flowNextNode() {
		writeLog("flowNextNode " + "user=" + (user == null ? "" : String.valueOf(user.getUID()))
				+ " src=" + src
				+ " iscreate=" + iscreate
				+ " requestid=" + requestid
				+ " workflowid=" + workflowid
				+ " workflowtype=" + workflowtype
				+ " isremark=" + isremark
				+ " formid=" + formid
				+ " isbill=" + isbill
				+ " billid=" + billid
				+ " nodeid=" + nodeid
				+ " nodetype=" + nodetype
				+ " requestname=" + requestname
				+ " requestlevel=" + requestlevel
				+ " remark=" + remark
				+ " messageType=" + messageType);
		return true;
	}

	public int getNextNodeid() {
		return nextNodeid;
	}

	/** Host side: the engine sets the node the request goes to next before it runs an Action. */
	public void setNextNodeid(int nextNodeid) {
		this.nextNodeid = nextNodeid;
	}

	public String getBillTableName() {
		return billTableName;
	}

	/** Host side: the engine sets the request's form table before it runs an Action. */
	public void setBillTableName(String billTableName) {
		this.billTableName = billTableName;
	}
}

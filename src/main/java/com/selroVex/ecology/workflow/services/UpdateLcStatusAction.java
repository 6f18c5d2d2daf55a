/*
 * Workflow action that, when run, writes the id of the node the request is moving to into a status
 * column of the request's row in the form's table, which it finds through
 * ActionUtils.getTableName. The column name comes from the lcStatus property, and the action
 * always returns "1".
 */
package com.selroVex.ecology.workflow.services;

import com.selroVex.ecology.workflow.utils.ActionUtils;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;
import weaver.general.BaseBean;
import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.RequestInfo;

/**
 * 更新流程状态字段。
 *
 */
public class UpdateLcStatusAction extends BaseBean implements Action {

	private String lcStatus;

	public String execute(RequestInfo requestInfo) {
		String retVal = "1";
		// The default is stored in the field, so later runs on the same instance keep using
		// "lcStatus".
		if(StringUtil.isNull(lcStatus)) {
			lcStatus = "lcStatus";
		}
		String requestid = requestInfo.getRequestid();
		ActionUtils actionUtils = new ActionUtils();
		String tableName = actionUtils.getTableName(requestInfo);
		int nextNodeid = requestInfo.getRequestManager().getNextNodeid();
		StringBuilder sql = new StringBuilder("update ");
		sql.append(tableName).append(" set ").append(lcStatus).append("=").append(nextNodeid);
		sql.append(" where requestid = ").append(requestid);
		RecordSet rs = new RecordSet();
		rs.execute(sql.toString());
		
		return retVal;
	}

	public String getLcStatus() {
		return lcStatus;
	}

	public void setLcStatus(String lcStatus) {
		this.lcStatus = lcStatus;
	}
	
	

}

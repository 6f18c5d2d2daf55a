/*
 * Static helpers read raw workflow form data and obtain a request's number.
 * getFormTableByRequestId resolves the form table name, and the data readers build SQL on that
 * table or its _dt<n> detail tables. They return raw strings keyed by lowercased column name, or
 * arrays ordered like the requested field names. The request-number helpers read requestmark and,
 * when it is empty, regenerate it through CreateWfCodeCmd; an older deprecated path uses
 * CodeBuild. Failures are written with RecordSet.writeLog and swallowed, so callers get empty
 * defaults rather than exceptions.
 */
package com.selroVex.ecology.workflow.utils;

import com.engine.workflow.cmd.requestForm.CreateWfCodeCmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;
import weaver.hrm.User;
import weaver.system.code.CodeBuild;

public class FormUtils {
	/**
	 * 根据流程流程requestId 获取流程表单表名
	 * @param requestId
	 * @return
	 */
	public static final String getFormTableByRequestId(String requestId) {
		RecordSet rs = new RecordSet();
		String tableName = "";
		String sql = "select bill.tablename from workflow_base ba,workflow_bill bill where ba.formid = bill.id and ba.id = (select workflowId from workflow_requestbase where requestId = ?)";
		try {
			// A failed query is only logged; next() then finds no row and "" is returned.
			if (!rs.executeQuery(sql, requestId)) {
				rs.writeLog("查询表单tableName失败:"+sql);
			}
			if(rs.next()) {
				tableName = rs.getString(1);
			}
		}catch (Exception e) {
			rs.writeLog("查询表单tableName异常："+sql+e.getMessage());
		}
		return tableName;
	}
	
	/**
	 * 根据流程流程id 获取流程表单表名
	 * @param workflowId
	 * @return
	 */
	public static final String getFormTableByWorkflowId(String workflowId) {
		RecordSet rs = new RecordSet();
		String tableName = "";
		String sql = "select bill.tablename from workflow_base ba,workflow_bill bill where ba.formid = bill.id and ba.id = ?";
		try {
			if (!rs.executeQuery(sql, workflowId)) {
				rs.writeLog("查询表单tableName失败:"+sql);
			}
			if(rs.next()) {
				tableName = rs.getString(1);
			}
		}catch (Exception e) {
			rs.writeLog("查询表单tableName异常："+sql+e.getMessage());
		}
		return tableName;
	}
	
	/**
	 * 查询主表所有字段值
	 * @param requestId
	 * @return
	 */
	public static final Map<String,String> getMainAllData(String requestId){
		Map<String,String> mainData = new HashMap<String,String>();
		// An unknown request gives an empty table name, so the SQL has no table name.
		String mainTableName = getFormTableByRequestId(requestId);
		String sql = "SELECT * FROM "+mainTableName+" WHERE REQUESTID=?";
		RecordSet rs = new RecordSet();
		try {
			if (!rs.executeQuery(sql, requestId)) {
				rs.writeLog("查询主表字段值失败："+sql);
				// A failed query yields null, while a missing row yields an empty map.
				return null;
			}
			// Column names come from the result metadata, so every column, including id and
			// requestid, is returned.
			String[] columnName = rs.getColumnName();
			String key = "";
			String value = "";
			if (rs.next()) {
				for (int i = 0; i < columnName.length; i++) {
					key = columnName[i];
					value = rs.getString(key);
					mainData.put(key.toLowerCase(), value);
				}
				return mainData;
			}
		}catch(Exception e) {
			rs.writeLog("查询主表字段值异常："+sql+e.getMessage());
		}
		return mainData;
	}
	/**
	 * 获取流程数据，只能一条数据时使用
	 * @param requestId
	 * @param mainFields 数组，指定要返回的字段值，数组个数和顺序与fieldValue对应
	 * @return
	 */
	public static final String[] getMainData(String requestId, String[] mainFields) {
		// A null mainFields throws here, outside the try, so the exception reaches the caller.
		int fieldCount = mainFields.length;
		// id is always selected first but never returned; result index i always matches
		// mainFields[i].
		String fieldName_sql = "id";
		String mainTableName = getFormTableByRequestId(requestId);
		for(int i=0; i<mainFields.length; i++) {
			fieldName_sql += "," +mainFields[i];
		}
		
		String sql = "SELECT "+fieldName_sql+" FROM "+mainTableName+" WHERE REQUESTID=?";
		// Until a row is read, every slot stays null, and that array of nulls is what failure or a
		// missing row returns.
		String[] fieldValue = new String[fieldCount];
		String log_fieldInfo = "";
		RecordSet rs = new RecordSet();
		try {
			if (!rs.executeQuery(sql, requestId)) {
				rs.writeLog("查询主表字段值失败："+sql);
				return fieldValue;
			}
			if (rs.next()) {
				log_fieldInfo = "";
				for (int i = 0; i < fieldCount; i++) {
					// Names are trimmed only for the value lookup; the SELECT list above uses them
					// untrimmed.
					fieldValue[i] = rs.getString(mainFields[i].trim());
					log_fieldInfo += (mainFields[i] + ":" + fieldValue[i]+" ");
				}
				return fieldValue;
			}
		}catch(Exception e) {
			rs.writeLog("查询主表字段值异常："+sql+e.getMessage());
		}
		return fieldValue;
	}
	
	/**
	 * 获取流程明细表数据
	 * @param requestId
	 * @param detailId 明细编号 0，1，2，3
	 * @return
	 */
	public static final List<Map<String,String>> getDetailAllData(String requestId, String detailId){
		// Passing "" makes the three-argument overload fall back to ordering by id.
		return getDetailAllData(requestId, detailId, "");
	}
	/**
	 * 获取流程明细表数据
	 * @param requestId 必须
	 * @param detailId 明细编号， 0，1，2，3，4......  必须
	 * @param whereStr，为空时默认为order by id,若要排序，必须传入默认排序规则 order by id desc
	 * @return
	 */
	public static final List<Map<String,String>> getDetailAllData(String requestId, String detailId, String whereStr){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> dataOne = null;
		if(StringUtil.isNull(whereStr)) {
			// whereStr follows the mainid condition directly, so it must be valid after a WHERE
			// clause, e.g. " and x=1 order by id" or " order by id desc".
			whereStr = " order by id";
		}
		if (!isDetailNo(detailId)) {
			return list;
		}
		String mainTableName = getFormTableByRequestId(requestId);
		String sql = "select * from "+mainTableName+"_dt"+detailId+" where mainid=(select id from "+mainTableName+" where requestId=?) "+whereStr;
		RecordSet rs = new RecordSet();
		try {
			if (!rs.executeQuery(sql, requestId)) {
				rs.writeLog("查询流程明细表数据失败:"+sql);
				return list;
			}
			String[] columnName = rs.getColumnName();
			String key = "";
			String value = "";
			while (rs.next()) {
				dataOne = new HashMap<String,String>();
				for (int i = 0; i < columnName.length; i++) {
					key = columnName[i];
					value = rs.getString(key);
					dataOne.put(key.toLowerCase(), value);
				}
				list.add(dataOne);
			}
			return list;
		}catch(Exception e) {
			rs.writeLog("查询流程明细表数据异常："+e.getMessage()+sql);
		}
		return list;
	}
	
	/**
	 * 获取流程明细表数据
	 * @param requestId 必须
	 * @param detailId 明细编号，0，1，2，3  必须
	 * @param detailFields 需要返回的字段名，数组个数顺序与每行返回值对应
	 * @return
	 */
	public static final List<String[]> getDetailData(String requestId, String detailId, String[] detailFields){
		// The table name is resolved before detailId is checked, so even an invalid detailId costs
		// this query.
		String mainTableName = getFormTableByRequestId(requestId);
		List<String[]> list = new ArrayList<String[]>();
		if (!isDetailNo(detailId)) {
			return list;
		}
		String sql = "select * from "+mainTableName+"_dt"+detailId+" where mainid=(select id from "+mainTableName+" where requestId=?) " +
				" order by id";
		String log_fieldInfo = "";
		RecordSet rs = new RecordSet();
		try {
			if (!rs.executeQuery(sql, requestId)) {
				rs.writeLog("查询流程明细表数据失败:"+sql);
				return list;
			}
			while (rs.next()) {
				log_fieldInfo = "";
				// Each row array is sized and ordered like detailFields; a null detailFields
				// throws here, and the list gathered so far is returned after logging.
				String[] rowData = new String[detailFields.length];
				for (int i = 0; i < rowData.length; i++) {
					rowData[i] = rs.getString(detailFields[i].trim());
					log_fieldInfo += rowData[i]+" ";
				}
				list.add(rowData);
				// Every row's selected values are logged, separated by spaces.
				rs.writeLog(log_fieldInfo);
			}
			return list;
		}catch(Exception e) {
			rs.writeLog("查询流程明细表数据异常："+e.getMessage()+sql);
		}
		return list;
	}
	
	

	/**
	 * 获取流程编号，编号为空时重新生成
	 * @param requestid 必须
	 * @return
	 */
	public static final String getWorkFlowCode4Appay(String requestid) {
		if(StringUtil.isNull(requestid)) {
			return "";
		}
		String wfCode="";
		String workflowid ="";
		// These defaults remain if the request row is missing; the empty workflowid then makes
		// regeneration return "".
		int creater = 1;
		RecordSet rs = new RecordSet();
		String sql = "select REQUESTMARK,WORKFLOWID,creater from workflow_requestbase where requestid = ?";
		rs.executeQuery(sql, requestid);
		if(rs.next()) {
			wfCode = rs.getString("REQUESTMARK");
			workflowid = rs.getString("workflowid");
			creater = rs.getInt("creater");
		}
		// A new number is generated only when REQUESTMARK is empty; an existing number is returned
		// unchanged.
		if(StringUtil.isNull(wfCode)) {
			wfCode = getWorkFlowCode4AppayMust(requestid,workflowid,creater);
		}
		return wfCode;
	}
	
	/**
	 * 按官方规则重新生成流程编号
	 * @param requestid
	 * @param workflowid
	 * @param creater
	 * @return
	 */
	public static final String getWorkFlowCode4AppayMust(String requestid,String workflowid,int creater) {
		if(StringUtil.isNull(requestid)) {
			return "";
		}
		if(StringUtil.isNull(workflowid)) {
			return "";
		}
		int formid = 0;
		// If the workflow row is missing, formid stays 0 and isbill stays 1 for the command.
		int isbill = 1;
		RecordSet rs = new RecordSet();
		String sql = "select FORMID,isbill from workflow_base where id = ?";
		rs.executeQuery(sql, workflowid);
		if(rs.next()) {
			formid = rs.getInt("FORMID");
			isbill = rs.getInt("isbill");
		}
		String operation = "CreateCodeAgain";
		// The command runs as a User built from the creator id, with the same language id that is
		// passed in the parameters.
		User user = new User();
		user.setUid( creater ) ;
		user.setLanguage( 7 ) ;
		Map<String, Object> paramMap = new HashMap<String, Object>() ;
		paramMap.put( "requestid" , requestid ) ;
		paramMap.put( "workflowid" , workflowid ) ;
		paramMap.put( "formid" , formid ) ;
		paramMap.put( "isbill" , isbill ) ;
		paramMap.put( "languageid" , 7 ) ;
		paramMap.put( "creater" , creater ) ;
		paramMap.put( "creatertype" ,0 ) ;
		paramMap.put( "operation" , operation ) ;
		paramMap.put( "wfTestStr" , "" ) ;
		
		CreateWfCodeCmd cmd = new CreateWfCodeCmd(paramMap,user);
		Object wfCode = null;
		// The generated number is read from the "wfcode" entry; when it is absent, "" is returned.
		Map<String, Object> retMap = cmd.execute(null);
		wfCode = retMap.get("wfcode");
		String ret="";
		if(wfCode!=null) {
			ret = wfCode.toString();
		}
		return ret;
	}
	/**
	 * 用E8编码器生成流程编号
	 * @param requestId
	 * @return
	 */
	@Deprecated
	public static final String getWorkFlowCode4AppayE8(String requestId) {
		String wfCode = "";
		int requestid = 0;
		try {
			// A request id that does not parse as an int returns "" before any query.
			requestid = Integer.parseInt(requestId);
		} catch (NumberFormatException e) {
			return wfCode;		
		}
		RecordSet rs = new RecordSet();
		int workflowid = 0;
		int formid = 0;
		int isbill = 1;
		String sql = "select id,formid,isbill from workflow_base where id=(select workflowId from workflow_requestbase where requestId="+requestId+")";
		try {
			if(rs.execute(sql)) {
				if(rs.next()) {
					workflowid = rs.getInt("id");
					formid = rs.getInt("formid");
					isbill = rs.getInt("isbill");
				}
			}
		}catch(Exception e) {
			rs.writeLog("查询流程表单异常："+sql+e.getMessage());
			return wfCode;
		}
		// If the lookup found no row, CodeBuild gets workflowid 0, formid 0 and isbill 1.
		CodeBuild cbuild = new CodeBuild(formid,String.valueOf(isbill),workflowid);
		String codeFields = cbuild.haveCode();
		// An empty haveCode result leaves wfCode empty; otherwise the code is built from the
		// parsed request id.
		if(!codeFields.equals("")) {
			wfCode = cbuild.getFlowCodeStr(requestid,isbill);
		}
		return wfCode;
	}

	private static boolean isDetailNo(String detailId) {
		return detailId != null && detailId.matches("\\d+");
	}
}

/*
 * Turns a workflow request's stored form values into readable display values. Each public method
 * looks up the form's main table name and bill id through workflow_base and workflow_bill, either
 * by request id or by workflow id. It then loads field definitions from workflow_billfield into
 * WorkflowBillVo objects. Each raw value is passed with its definition to
 * RequestFieldUtil.getFieldValue, and the result is stored under the lowercased field name. The
 * get methods read raw values from the main table or its _dt<n> detail table, while the convert
 * methods take raw values already held by the caller. Every call uses its own RecordSet, so no
 * state is shared between calls.
 */
package com.selroVex.ecology.workflow.utils;

import com.selroVex.ecology.workflow.request.RequestFieldUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class FormFieldUtil {


	/**
	 * 获取主字段字段名和显示名的值对
	 * @param requestId
	 * @return
	 */
	public Map<String,String> getMainAllDataShowName(String requestId){
		Map<String,String> mainData = new HashMap<String,String>();
		RecordSet rs = new RecordSet();
		String mainTableName = "";
		String billid = "";
		String sql = "select bill.tablename,w.formid from workflow_base w,workflow_bill bill,workflow_requestbase r " +
				" where w.formid = bill.id " +
				" and w.id = r.workflowid " +
				" and r.requestid = ?";
		// The loop keeps the last matching row; if the request is unknown, the table name and bill
		// id stay empty strings.
		rs.executeQuery(sql, requestId);
		while(rs.next()){
			mainTableName = rs.getString("tablename");
			billid = rs.getString("formid");
		}
		//主字段相关信息
		List<WorkflowBillVo> listBillVo = new ArrayList<WorkflowBillVo>();
		// Main-form fields are those with no detail table, or whose detailtable equals the main
		// table name itself.
		sql = "select id,fielddbtype,fieldname,fieldhtmltype,type from workflow_billfield where (detailtable is null or detailtable = '' or detailtable = ?) and billid = ?";
		rs.executeQuery(sql, mainTableName, billid);
		while (rs.next()) {
			WorkflowBillVo billVo = new WorkflowBillVo();
			billVo.setId(rs.getInt("id"));
			billVo.setFielddbtype(rs.getString("fielddbtype"));
			billVo.setFieldname(rs.getString("fieldname"));
			billVo.setFieldhtmltype(rs.getInt("fieldhtmltype"));
			billVo.setType(rs.getInt("type"));
			listBillVo.add(billVo);
		}
		sql = "SELECT * FROM "+mainTableName+" WHERE REQUESTID=?";
		try {
			if (!rs.executeQuery(sql, requestId)) {
				rs.writeLog("查询主表字段值失败："+sql);
				// A failed query yields null, while a query that finds no row falls through and
				// yields the empty map.
				return null;
			}
			String key = "";
			String value = "";
			String showName = "";
			// Only the first row is read; besides the defined fields, the map always carries id
			// and requestid for a found row.
			if (rs.next()) {
				mainData.put("id", rs.getString("id"));
				mainData.put("requestid", requestId);
				for (int i = 0; i < listBillVo.size(); i++) {
					WorkflowBillVo billVo = listBillVo.get(i);
					key =  billVo.getFieldname();
					value = rs.getString(key);
					showName = RequestFieldUtil.getFieldValue(value,billVo);
					// Keys are lowercased so callers can look fields up without knowing the
					// database column case.
					mainData.put(key.toLowerCase(), showName);
				}
				return mainData;
			}
		}catch(Exception e) {
			rs.writeLog("查询主表字段值异常："+sql+e.getMessage());
		}
		// After an exception this may hold a partly filled map, with whatever fields were stored
		// before the failure.
		return mainData;
	}
	
	/**
	 * 获取流程明细表值对
	 * @param requestId
	 * @param detailId 明细编号 0，1，2，3
	 * @return
	 */
	public List<Map<String,String>> getDetailAllDataShowName(String requestId, String detailId){
		// detailId must be one or more ASCII digits, so null, "" or "1a" give an empty list before
		// any query; "0" passes the check.
		if (!isDetailNo(detailId)) {
			return new ArrayList<Map<String,String>>();
		}
		RecordSet rs = new RecordSet();
		String mainTableName = "";
		String billid = "";
		String sql = "select bill.tablename,w.formid from workflow_base w,workflow_bill bill,workflow_requestbase r " +
				" where w.formid = bill.id " +
				" and w.id = r.workflowid " +
				" and r.requestid = ?";
		rs.executeQuery(sql, requestId);
		while(rs.next()){
			mainTableName = rs.getString("tablename");
			billid = rs.getString("formid");
		}
		List<WorkflowBillVo> listBillVo = new ArrayList<WorkflowBillVo>();
		sql = "select id,fielddbtype,fieldname,fieldhtmltype,type from workflow_billfield where detailtable = ? and billid = ?";
		// Detail fields belong to the table named main table plus "_dt" plus the number, e.g.
		// formtable_main_12 with "2" gives formtable_main_12_dt2.
		rs.executeQuery(sql, mainTableName+"_dt"+detailId, billid);
		while (rs.next()) {
			WorkflowBillVo billVo = new WorkflowBillVo();
			billVo.setId(rs.getInt("id"));
			billVo.setFielddbtype(rs.getString("fielddbtype"));
			billVo.setFieldname(rs.getString("fieldname"));
			billVo.setFieldhtmltype(rs.getInt("fieldhtmltype"));
			billVo.setType(rs.getInt("type"));
			listBillVo.add(billVo);
		}
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> dataOne = null;
		// Rows are tied to the request through mainid, the id of the request's main-table row, and
		// are returned in id order.
		sql = "select * from "+mainTableName+"_dt"+detailId+" where mainid=(select id from "+mainTableName+" where requestId=?) order by id";
		try {
			if (!rs.executeQuery(sql, requestId)) {
				rs.writeLog("查询流程明细表数据失败:"+sql);
				return list;
			}
			String key = "";
			String value = "";
			String showName = "";
			while (rs.next()) {
				dataOne = new HashMap<String,String>();
				// Each row map also keeps its own id and its mainid alongside the converted
				// fields.
				dataOne.put("id", rs.getString("id"));
				dataOne.put("mainid", rs.getString("mainid"));
				for (int i = 0; i < listBillVo.size(); i++) {
					WorkflowBillVo billVo = listBillVo.get(i);
					key =  billVo.getFieldname();
					value = rs.getString(key);
					showName = RequestFieldUtil.getFieldValue(value,billVo);
					dataOne.put(key.toLowerCase(), showName);
				}
				list.add(dataOne);
			}
			return list;
		}catch(Exception e) {
			rs.writeLog("查询流程明细表数据异常："+e.getMessage()+sql);
		}
		// Reached only on an exception; rows converted before it remain in the list.
		return list;
	}
	



	
	/**
	 * 把流程主表字段值转为显示名值对
	 * @param mainIdData 主表字段名和字段值
	 * @param workflowid
	 * @return
	 */
	public Map<String,String> convertMainAllDataShowName(Map<String,String> mainIdData, String workflowid){
		Map<String,String> mainNameData = new HashMap<String,String>();
		RecordSet rs = new RecordSet();
		String mainTableName = "";
		String billid = "";
		String sql = "select bill.tablename,w.formid from workflow_base w,workflow_bill bill " +
				" where w.formid = bill.id " +
				" and w.id =  ?";
		// This is the same table and bill lookup, but it is keyed by the workflow id instead of a
		// request id.
		rs.executeQuery(sql, workflowid);
		while(rs.next()){
			mainTableName = rs.getString("tablename");
			billid = rs.getString("formid");
		}
		//主字段相关信息
		List<WorkflowBillVo> listBillVo = new ArrayList<WorkflowBillVo>();
		sql = "select id,fielddbtype,fieldname,fieldhtmltype,type from workflow_billfield where (detailtable is null or detailtable = '' " +
				"or detailtable = ?) and billid = ?";
		rs.executeQuery(sql, mainTableName, billid);
		while (rs.next()) {
			WorkflowBillVo billVo = new WorkflowBillVo();
			billVo.setId(rs.getInt("id"));
			billVo.setFielddbtype(rs.getString("fielddbtype"));
			billVo.setFieldname(rs.getString("fieldname"));
			billVo.setFieldhtmltype(rs.getInt("fieldhtmltype"));
			billVo.setType(rs.getInt("type"));
			listBillVo.add(billVo);
		}
		
		try {
			String key = "";
			String value = "";
			String showName = "";
			for (int i = 0; i < listBillVo.size(); i++) {
				WorkflowBillVo billVo = listBillVo.get(i);
				key =  billVo.getFieldname();
				// The lookup uses the fieldname exactly as stored in workflow_billfield, so the
				// input map's keys must match that case; unmatched keys pass null to
				// getFieldValue.
				value = mainIdData.get(key);
				showName = RequestFieldUtil.getFieldValue(value,billVo);
				// Only defined main fields appear in the result; any other keys in mainIdData are
				// dropped.
				mainNameData.put(key.toLowerCase(), showName);
			}
			return mainNameData;
		}catch(Exception e) {
			// A null mainIdData throws inside the try, so it ends here and an empty map is
			// returned.
			rs.writeLog("查询主表字段值异常："+sql+e.getMessage());
		}
		return mainNameData;
	}
	
	/**
	 * 把流程明细表字段值转为显示名值对
	 * @param listDtId 明细行的字段名和字段值
	 * @param workflowid
	 * @param detailId 明细编号 0，1，2，3
	 * @return
	 */
	public List<Map<String,String>> convertDetailAllDataShowName(List<Map<String,String>> listDtId, String workflowid, String detailId){
		RecordSet rs = new RecordSet();
		String mainTableName = "";
		String billid = "";
		String sql = "select bill.tablename,w.formid from workflow_base w,workflow_bill bill " +
				" where w.formid = bill.id " +
				" and w.id = ?";
		rs.executeQuery(sql, workflowid);
		while(rs.next()){
			mainTableName = rs.getString("tablename");
			billid = rs.getString("formid");
		}
		List<WorkflowBillVo> listBillVo = new ArrayList<WorkflowBillVo>();
		sql = "select id,fielddbtype,fieldname,fieldhtmltype,type from workflow_billfield where detailtable = ? and billid = ?";
		// detailId is appended as given, with no digit check in this method.
		rs.executeQuery(sql, mainTableName+"_dt"+detailId, billid);
		while (rs.next()) {
			WorkflowBillVo billVo = new WorkflowBillVo();
			billVo.setId(rs.getInt("id"));
			billVo.setFielddbtype(rs.getString("fielddbtype"));
			billVo.setFieldname(rs.getString("fieldname"));
			billVo.setFieldhtmltype(rs.getInt("fieldhtmltype"));
			billVo.setType(rs.getInt("type"));
			listBillVo.add(billVo);
		}
		List<Map<String,String>> listDtName = new ArrayList<Map<String,String>>();
		Map<String,String> nameDataOne = null;
		try {
			String key = "";
			String value = "";
			String showName = "";
			// Output rows keep the order of listDtId; a null list throws here and the empty list
			// is returned after logging.
			for(Map<String,String> idMap : listDtId) {
				nameDataOne = new HashMap<String,String>();
				for (int i = 0; i < listBillVo.size(); i++) {
					WorkflowBillVo billVo = listBillVo.get(i);
					key =  billVo.getFieldname();
					value = idMap.get(key);
					showName = RequestFieldUtil.getFieldValue(value,billVo);
					nameDataOne.put(key.toLowerCase(), showName);
				}
				listDtName.add(nameDataOne);
			}
			return listDtName;
		}catch(Exception e) {
			rs.writeLog("查询流程明细表数据异常："+e.getMessage()+sql);
		}
		return listDtName;
	}
	
	/**
	 * 把主字段值或者通讯录字段值id值转为可读的显示名
	 * @param mainTableName 必须，主表表名main
	 * @param fieldName 必须，字段名
	 * @param detailId 非必须，0，1，2，3，0为主字段，1,2,3为明细字段编号
	 * @param value 字段的值
	 * @return
	 */
	public String convertShowName(String mainTableName,String fieldName,int detailId,String value) {
		// An empty value returns "" before any database access.
		if (StringUtil.isNull(value)) {
			return "";
		}
		if(mainTableName == null) {
			return "";
		}
		mainTableName = mainTableName.trim();
		// Trimming and uppercasing both names makes the UPPER(...) comparisons below
		// case-insensitive.
		mainTableName = mainTableName.toUpperCase();
		if(fieldName == null) {
			return "";
		}
		fieldName = fieldName.trim();
		fieldName = fieldName.toUpperCase();
		RecordSet rs = new RecordSet();
		String sql = "";
		int billid = 0;
		sql = "select id from workflow_bill t where UPPER(t.tablename) = ?";
		rs.executeQuery(sql, mainTableName);
		if(rs.next()) {
			billid = rs.getInt(1);
		}
		// Zero means no workflow_bill row matched the table name.
		if(billid == 0) {
			return "";
		}
		WorkflowBillVo billVo = null;
		List<Object> params = new ArrayList<Object>();
		sql = "select id,fielddbtype,fieldname,fieldhtmltype,type from workflow_billfield where billid = ? and UPPER(fieldname) = ?";
		params.add(billid);
		params.add(fieldName);
		// A positive detailId selects that detail table, e.g. " formtable_main_5 " and 2 give
		// "FORMTABLE_MAIN_5_DT2"; zero or negative restricts the search to main-form fields.
		if(detailId>0) {
			sql +=" and UPPER(detailtable) = ?"; 
			params.add(mainTableName+"_DT"+detailId);
		}else {
			sql += " and (detailtable is null or detailtable = '')";
		}
		rs.executeQuery(sql, params.toArray());
		// Only the first matching field definition is used.
		if (rs.next()) {
			billVo = new WorkflowBillVo();
			billVo.setId(rs.getInt("id"));
			billVo.setFielddbtype(rs.getString("fielddbtype"));
			billVo.setFieldname(rs.getString("fieldname"));
			billVo.setFieldhtmltype(rs.getInt("fieldhtmltype"));
			billVo.setType(rs.getInt("type"));
		}
		if(billVo == null) {
			return "";
		}
		return RequestFieldUtil.getFieldValue(value,billVo);
	}

	/**
	 * matches requires the whole string to be digits, so an empty string fails.
	 */
	private static boolean isDetailNo(String detailId) {
		return detailId != null && detailId.matches("\\d+");
	}
}

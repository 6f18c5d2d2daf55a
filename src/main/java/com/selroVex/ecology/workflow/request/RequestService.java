/*
 * Wraps the platform's workflow request service. createRequest turns a main-table map and optional
 * detail-table row lists into the platform's property, table, row and cell arrays on a RequestInfo
 * supplied by the caller, then submits it. The other methods look up requests and their current
 * handlers with direct queries on workflow_requestbase and workflow_currentoperator. Every string
 * request id or request mark goes through escapeSql before it is placed inside a quoted SQL
 * literal, while the int overload inserts the number directly. No state is kept between calls.
 */
package com.selroVex.ecology.workflow.request;

import com.selroVex.ecology.common.base.MapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;
import weaver.hrm.User;
import weaver.hrm.UserManager;
import weaver.soa.workflow.request.Cell;
import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.DetailTableInfo;
import weaver.soa.workflow.request.MainTableInfo;
import weaver.soa.workflow.request.Property;
import weaver.soa.workflow.request.RequestBase;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.Row;

public class RequestService {
	
	/**
	 * Returns the platform's new request id, "-11" when mainData is null or empty, or the
	 * exception message if submission throws. The caller's maps and lists are changed in place:
	 * their values go through clearEmptyValue, and null or emptied rows are removed from the
	 * lists.
	 */
	public String createRequest(RequestInfo ri, Map<String, String> mainData, Map<String, List<Map<String, String>>> dtMap) {
		if(mainData == null || mainData.isEmpty()) {
			return "-11";	// 主表数据不能为空
		}
		
		// The emptiness check above runs before this call, so the property array is sized from
		// whatever the map holds afterwards.
		MapUtil.clearEmptyValue(mainData);
		
		MainTableInfo mti = new MainTableInfo();
		Property[] p = new Property[mainData.size()];
		int indexMain = -1;
		for(Map.Entry<String, String> entry : mainData.entrySet()) {
			indexMain++;
			p[indexMain] = new Property();
			p[indexMain].setName(entry.getKey());
			p[indexMain].setValue(entry.getValue());
		}
		mti.setProperty(p);
		ri.setMainTableInfo(mti);
		
		if(dtMap != null && !dtMap.isEmpty()) {
			DetailTable[] dt = new DetailTable[dtMap.size()];
			int indexDt = -1;
			for(Map.Entry<String, List<Map<String, String>>> entry : dtMap.entrySet()) {
				indexDt++;
				dt[indexDt] = new DetailTable();
				dt[indexDt].setId(entry.getKey());
				List<Map<String, String>> listDt = entry.getValue();
				// Removing at i shifts the next row down into slot i, so i is stepped back to
				// revisit that slot; for example, rows [null, {}, {a=1}] leave only {a=1}.
				for(int i = 0; i < listDt.size(); i++) {
					Map<String,String> dtData = listDt.get(i);
					if(dtData == null) {
						listDt.remove(i);
						i--;
						continue;
					}
					
					MapUtil.clearEmptyValue(dtData);
					
					if(dtData.isEmpty()) {
						listDt.remove(i);
						i--;
					}
				}
				
				// A table with no rows left is skipped; its slot goes to the next table and dt is
				// cut to the kept tables below.
				if(listDt.size() == 0) {
					indexDt--;
					continue;
				}
				
				Row[] row = new Row[listDt.size()];
				int indexRow = -1;
				for(Map<String, String> dtData: listDt) {
					indexRow++;
					row[indexRow] = new Row();
					// Row ids are the 0-based positions after removal ("0", "1" and so on), not
					// positions in the caller's original list.
					row[indexRow].setId(String.valueOf(indexRow));
					Cell[] cell = new Cell[dtData.size()];
					int indexCell = -1;
					for(Map.Entry<String, String> entryDt : dtData.entrySet()) {
						indexCell++;
						cell[indexCell] = new Cell();
						cell[indexCell].setName(entryDt.getKey());
						cell[indexCell].setValue(entryDt.getValue());
					}
					row[indexRow].setCell(cell);
				}
				
				dt[indexDt].setRow(row);
			}
			
			DetailTableInfo dti = new DetailTableInfo();
			// Tables A, B and C with B emptied: indexDt goes to 0, then to 1 and back to 0, then
			// to 1 again, so C overwrites B's slot and the copy of length 2 holds A and C; if all
			// tables are emptied, indexDt ends at -1 and an empty array is set.
			dti.setDetailTable(Arrays.copyOf(dt, indexDt + 1));
			
			ri.setDetailTableInfo(dti);
		}
		
		String requestid = "";
		try {
			weaver.soa.workflow.request.RequestService requestService = new weaver.soa.workflow.request.RequestService();
			requestid = requestService.createRequest(ri);
		} catch (Exception e) {
			// Failures come back through the same return value as a request id, and the message
			// can be null.
			requestid = e.getMessage();
		}
		return requestid;
	}
	
	public String createRequest(RequestInfo ri, Map<String, String> mainData) {
		// Submits with main-table data only.
		return this.createRequest(ri, mainData, null);
	}
	
	public RequestInfo getRequestInfo(int requestid) {
		weaver.soa.workflow.request.RequestService requestService = new weaver.soa.workflow.request.RequestService();
		return requestService.getRequest(requestid);
	}

	/**
	 * Returns "" for a null-like id or when no row matches; otherwise it returns the first row's
	 * requestmark.
	 */
	public String getRequestmark(String requestid) {
		if (StringUtil.isNull(requestid)){
			return "";
		}
		String val = "";
		RecordSet rs = new RecordSet();
		String sql = "select requestmark from workflow_requestbase where requestid = '"+escapeSql(requestid)+"'";
		rs.execute(sql);
		if(rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}

	public int getRequestid4Requestmark(String requestmark) {
		if (StringUtil.isNull(requestmark)){
			return 0;
		}
		// The mark is trimmed before matching; the method returns 0 when nothing matches and only
		// the first row's id if several rows share the mark.
		requestmark = requestmark.trim();
		
		int val = 0;
		RecordSet rs = new RecordSet();
		String sql = "select  requestid from workflow_requestbase where requestmark = '"+escapeSql(requestmark)+"'";
		rs.execute(sql);
		if(rs.next()) {
			val = rs.getInt(1);
		}
		return val;
	}
	
	/**
	 * Always returns a RequestBase; when no row matches, its fields stay at their defaults,
	 * including requestId, which is set from the argument only when a row is found.
	 */
	public RequestBase getRequest(String requestid){
		RecordSet rs = new RecordSet();
		RequestBase vo = new RequestBase();
		String sql = "select * from workflow_requestbase where requestid = '" + escapeSql(requestid) + "'";
		rs.execute(sql);
		if(rs.next()) {
			vo.setCreater(rs.getString("creater"));
			vo.setCreatertype(rs.getString("creatertype"));
			vo.setCreateTime(rs.getString("createTime"));
			vo.setCurrentNodeId(rs.getString("currentNodeId"));
			vo.setCurrentNodeType(rs.getString("currentNodeType"));
			vo.setLastOperateTime(rs.getString("lastOperateTime"));
			vo.setLastOperator(rs.getString("lastOperator"));
			vo.setLastOperatortype(rs.getString("lastOperatortype"));
			vo.setRequestId(requestid);
			vo.setRequestName(rs.getString("requestName"));
			vo.setWorkflowId(rs.getString("workflowId"));
		}
		return vo;
	}
	public List<String> getCurrentnodeUserId(String requestid){
		List<String> list = new ArrayList<String>();
		// Only operator rows with isremark = 0 are taken, and ids are returned as strings in the
		// order the result set yields them, with duplicates kept.
		String sql = "select userid from workflow_currentoperator where requestid = '"+escapeSql(requestid)+"' and isremark = 0";
		RecordSet rs = new RecordSet();
		rs.executeSql(sql);
		while(rs.next()){
			String userid = rs.getString("userid");
			list.add(userid);
		}
		return list;
	}
	
	public List<Integer> getCurrentnodeUserId(int requestid){
		List<Integer> list = new ArrayList<Integer>();
		// The int id needs no escaping and is appended unquoted.
		String sql = "select userid from workflow_currentoperator where requestid = "+requestid+" and isremark = 0";
		RecordSet rs = new RecordSet();
		rs.executeSql(sql);
		while(rs.next()){
			int userid = rs.getInt("userid");
			list.add(userid);
		}
		return list;
	}
	
	public List<User> getCurrentnodeUser(String requestid){
		List<User> list = new ArrayList<User>();
		String sql = "select userid from workflow_currentoperator where requestid = '"+escapeSql(requestid)+"' and isremark = 0";
		RecordSet rs = new RecordSet();
		rs.executeSql(sql);

		while(rs.next()){
			int userid = rs.getInt("userid");
			// Each user is loaded by id with login type "1", and a new UserManager is created for
			// each row.
			UserManager us = new UserManager();
			User user = us.getUserByUserIdAndLoginType(userid,"1");
			list.add(user);
		}
		return list;
	}

	// 转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value) {
		// A null value stays null, and string concatenation then writes the text null into the
		// query.
		return value == null ? null : value.replace("'", "''");
	}
}

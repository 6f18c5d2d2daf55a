/*
 * Reads department columns by id and walks the SUPDEPID parent chain to find the topmost
 * department. The single-column getters return an empty string when the id is blank or not found.
 * The two top-level methods recurse, one query per level, until a row has no positive SUPDEPID.
 */
package com.selroVex.ecology.hr.utils;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class DepartmentUtil {
	
	public static String getDepartmentname(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select departmentname from HrmDepartment where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String val = "";
		if(rs.next()){
			val = rs.getString(1);
		}
		return val;
	}
	
	public static int getTopDepartmentId(String id){
		if(StringUtil.isNull(id)){
			return 0;
		}
		String sql = "select SUPDEPID from HrmDepartment where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		// Both start at 0, so a missing row ends the walk and returns 0.
		int SUPDEPID = 0;
		int topid = 0;
		if(rs.next()){
			try{
				SUPDEPID = rs.getInt(1);
				topid = Integer.parseInt(id.trim());
			}catch(Exception e){
				
			}
		}
		// Recurse on the parent until a department has no positive parent; e.g. 12 with parent 5,
		// and 5 with parent 0, returns 5.
		if(SUPDEPID > 0){
			return getTopDepartmentId(SUPDEPID+"");
		}
		return topid;
	}
	
	public static String getTopDepartmentname(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select departmentname,SUPDEPID from HrmDepartment where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String val = "";
		int SUPDEPID = 0;
		if(rs.next()){
			try{
				val = rs.getString(1);
				SUPDEPID = rs.getInt(2);
			}catch(Exception e){
				
			}
		}
		// Same walk as getTopDepartmentId, but it returns the name from the last row read; a
		// parent id with no row ends with an empty name.
		if(SUPDEPID > 0){
			return getTopDepartmentname(SUPDEPID+"");
		}
		return val;
	}
	
	public static String getDepartmentcode(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select departmentcode from HrmDepartment where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String val = "";
		if(rs.next()){
			val = rs.getString(1);
		}
		return val;
	}
	
	/**
	 * 获取部门自定义字段
	 * @param id
	 * @param fieldName
	 * @return
	 */
	public static String getDefineField(String id, String fieldName){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select "+fieldName+" from hrmdepartmentdefined where deptid = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String val = "";
		if(rs.next()){
			val = rs.getString(1);
		}
		return val;
	}
	
	
}

/*
 * Looks up single columns of a subcompany by id: each method runs one parameterized query and
 * returns the first column of the first row. A blank id, or an id with no matching row, gives an
 * empty string.
 */
package com.selroVex.ecology.hr.utils;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class CompanyUtil {
	
	public static String getCompanyname(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select subcompanyname from HrmSubCompany where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String val = "";
		if(rs.next()){
			val = rs.getString(1);
		}
		return val;
	}
	
	public static String getCompanycode(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select subcompanycode from HrmSubCompany where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String val = "";
		if(rs.next()){
			val = rs.getString(1);
		}
		return val;
	}
	
	/**
	 * 获取分部自定义字段
	 * @param id
	 * @param fieldName
	 * @return
	 */
	public static String getDefineField(String id, String fieldName){
		if(StringUtil.isNull(id)){
			return "";
		}
		// fieldName goes straight into the select list, so it must name an existing column of
		// HrmSubcompanyDefined; only the subcompany id is bound as a parameter.
		String sql = "select "+fieldName+" from HrmSubcompanyDefined where subcomid = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String val = "";
		if(rs.next()){
			val = rs.getString(1);
		}
		return val;
	}
	
	
	
}

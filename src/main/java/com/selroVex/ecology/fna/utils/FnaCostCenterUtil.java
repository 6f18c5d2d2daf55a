/*
 * Reads the code, the name or the whole row of a fnaCostCenter record by id. A null or non-numeric
 * id gives an empty string, or an empty MapStringUtil, without a query, and the two text getters
 * also return an empty string when no row matches.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class FnaCostCenterUtil {
	
	/**
	 * Trims before parsing, so " 7 " passes, while the untrimmed text is what goes into the SQL.
	 */
	private static boolean isNumber(String value) {
		if (value == null) {
			return false;
		}
		try {
			Long.parseLong(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public String getCode (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String sql = "select code from fnaCostCenter where id = " + id;
		RecordSet rs = new RecordSet();
		rs.execute(sql);
		String val = "";
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	public String getName (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String sql = "select name from fnaCostCenter where id = " + id;
		RecordSet rs = new RecordSet();
		rs.execute(sql);
		String val = "";
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	public MapStringUtil getData(String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from fnaCostCenter where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
}

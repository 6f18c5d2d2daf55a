/*
 * Returns the option values and display names of one select field (html type 5) of a form-mode
 * table. It finds the form id by table name, ignoring case, then matches the field name, also
 * ignoring case. An optional filter limits the match to the main table or to one detail table.
 * Null or blank input gives an empty map.
 */
package com.selroVex.ecology.mode.utils;

import java.util.HashMap;
import java.util.Map;

import weaver.conn.RecordSet;

/**
 * <pre>
 * Title: 建模字段工具
 * </pre>
 */
public class FormmodeFieldUtil {

	/**
	 * 获取建模单个字段选择框的选择项
	 * 
	 * @param tablename 建模主表名称
	 * @param fieldname 建模字段
	 * @param dtNum 明细的标示，不区分主表和明细表时传入-1，主表传入0，在第一个明细表则传入1，第二个明细表传入2，以此规则类推
	 * 
	 * @return key是选择框的值，value是选择框的显示值
	 */
	public static Map<String, String> getSelectMap(String tablename, String fieldname, int dtNum) {
		Map<String, String> map = new HashMap<String, String>();
		if (tablename == null || fieldname == null) {
			return map;
		}
		if ("".equals(tablename.trim()) || "".equals(fieldname.trim())) {
			return map;
		}
		if (tablename != null) {
			tablename = tablename.trim();
			tablename = tablename.toUpperCase();
		}
		RecordSet rs = new RecordSet();
		// 单引号转义，防止拼接sql时被注入
		String sql = "select id from workflow_bill t where UPPER(t.tablename) = '" + tablename.replace("'", "''") + "'";
		rs.execute(sql);
		// If no form matches the table name, billid stays 0.
		int billid = 0;
		if (rs.next()) {
			billid = rs.getInt("id");
		}
		fieldname = fieldname.trim();
		String detailtableAnd = "";
		// dtNum -1 adds no filter and 0 keeps only main-table fields. For n greater than 0, it
		// matches detailtable names ending in "_dt" plus n; for example, 2 gives "%_dt2".
		if (dtNum != -1) {
			if (dtNum == 0) {// 主表
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			} else {// 明细表
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
		String sqlone = "select selectvalue,selectname from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = " + billid
				+ " and lower(fieldname) = '" + fieldname.toLowerCase().replace("'", "''") + "' and fieldhtmltype = '5'" + detailtableAnd + ") ";
		rs.execute(sqlone);
		while (rs.next()) {
			// If a value appears twice, the later display name replaces the earlier one.
			map.put(rs.getString(1), rs.getString(2));
		}
		return map;
	}

}

/*
 * Reads single columns of fnaBudgetfeeType by id and lists the ids of rows with iseditfeetype = 1.
 * The text getters return an empty string when the id is null, not a whole number, or matches no
 * row, while getData returns an empty MapStringUtil for a bad id. The two list methods run the
 * same query and differ only in returning each id as text or as int.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;

import java.util.ArrayList;
import java.util.List;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class FnaBudgetfeeTypeUtil {
	
	/**
	 * Trims before parsing, so " 12 " passes while "1.5" or "abc" fails.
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

	/** 获取标准科目编码*/
	public String getCodeName(String id) {
		// An id such as "12" runs the query; "abc" returns an empty string without touching the
		// database.
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String val = "";
		RecordSet rs = new RecordSet();
		String sql = "select codeName from fnaBudgetfeeType where id = " + id;
		rs.execute(sql);
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	/** 获取集团科目编码 */
	public String getCodeName2(String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String val = "";
		RecordSet rs = new RecordSet();
		String sql = "select codeName2 from fnaBudgetfeeType where id = " + id;
		rs.execute(sql);
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	
	/** 获取集团科目名称 */
	public String getName(String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String val = "";
		RecordSet rs = new RecordSet();
		String sql = "select name from fnaBudgetfeeType where id = " + id;
		rs.execute(sql);
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	/**是否为叶子科目 */
	public String isEditFeetype(String id) {
		// Returns the raw iseditfeetype text, and an empty result can mean either a bad id or no
		// matching row.
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String val = "";
		RecordSet rs = new RecordSet();
		String sql = "select iseditfeetype from fnaBudgetfeeType where id = " + id;
		rs.execute(sql);
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	
	/**
	 * The list keeps the database's row order and is empty, not null, when no row matches.
	 */
	public List<String> getEditFeetype(){
		List<String> list = new ArrayList<String>();
		RecordSet rs = new RecordSet();
		String sql = "select id from fnaBudgetfeeType where iseditfeetype = 1";
		rs.execute(sql);
		while(rs.next()){
			list.add(rs.getString(1));
		}
		return list;
	}
	
	/**
	 * Same query as getEditFeetype, with each id read through getInt.
	 */
	public List<Integer> getEditFeetype2id(){
		List<Integer> list = new ArrayList<Integer>();
		RecordSet rs = new RecordSet();
		String sql = "select id from fnaBudgetfeeType where iseditfeetype = 1";
		rs.execute(sql);
		while(rs.next()){
			list.add(rs.getInt(1));
		}
		return list;
	}
	
	public MapStringUtil getData(String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from fnaBudgetfeeType where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
}

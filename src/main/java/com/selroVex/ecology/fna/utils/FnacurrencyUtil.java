/*
 * Reads currencyname, currencydesc or the whole row of a fnacurrency record by id. An id that is
 * null or not a whole number gives an empty string, or an empty MapStringUtil, without a query,
 * and a missing row also gives an empty string from the two text getters.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class FnacurrencyUtil {
	
	/**
	 * Trims before parsing, so " 3" passes while "3.0" or "abc" fails.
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
	
	public String getCurrencyname (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String val = "";
		RecordSet rs = new RecordSet();
		String sql = "select currencyname from fnacurrency where id = " + id;
		rs.execute(sql);
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	public String getCurrencydesc (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return "";
		}
		String val = "";
		RecordSet rs = new RecordSet();
		String sql = "select currencydesc from fnacurrency where id = " + id;
		rs.execute(sql);
		if (rs.next()) {
			val = rs.getString(1);
		}
		return val;
	}
	
	public MapStringUtil getData(String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from fnacurrency where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
}

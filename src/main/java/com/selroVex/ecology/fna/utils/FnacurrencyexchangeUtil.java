/*
 * Returns one Fnacurrencyexchange row by id through RecordSetUtil.selectOneLine, or an empty
 * MapStringUtil when the id is null or does not parse as a whole number after trimming.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;

import weaver.common.StringUtil;

public class FnacurrencyexchangeUtil {
	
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
	
	public MapStringUtil getData(String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from Fnacurrencyexchange where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
}

/*
 * Creates and looks up fiscal years in FnaYearsPeriods together with their period rows in
 * fnayearsperiodslist. addAndReturnId inserts the year header, reads back the largest id, then
 * writes periods 1 to 12 with dates from DateUtil and an inactive period 13 with empty dates.
 * getId maps year text to its header id, getData returns one header row, and getAll maps each year
 * text to its id.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.DateUtil;
import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;
import com.selroVex.ecology.sap.utils.SapFieldUtils;

import java.util.HashMap;
import java.util.Map;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

/** 会计期间 */
public class FnaYearsPeriodsUtil {
	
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
	
	
	/** 添加会计期间，并获取id */
	public int addAndReturnId (String yearStr) {
		// 非空判断
		if (StringUtil.isNull(yearStr)) {
			// Blank input gives -1, as does text that Integer.parseInt rejects after trimming,
			// such as "abc".
			return -1;
		}
		yearStr = yearStr.trim();
		// 判断是否是数字
		int year = 0;
		try {
		    year = Integer.parseInt(yearStr);
		} catch (NumberFormatException e) {
		    return -1;
		}
		
		return this.addAndReturnId(year);
	}
	
	
	/** 添加会计期间，并获取id */
	public int addAndReturnId(int year) {
		RecordSet rs = new RecordSet();
		String sql = "insert into FnaYearsPeriods(fnayear,startdate,enddate,status) "
				+ " values(?, ?, ?, ?)";
		// The year is stored as text, startdate and enddate as year-01-01 and year-12-31, and
		// status as 0.
		rs.executeUpdate(sql, ""+year, ""+year+"-01-01", ""+year+"-12-31", 0);
		int id = 0;
		sql = "select max(id) from FnaYearsPeriods";
		rs.execute(sql);
		if (rs.next()) {
			id = rs.getInt(1);
		}
		
		//插入子表 12个月加次年13月记录
		String startDate = "";
		String endDate = "";
		sql = "insert into"
				+ " fnayearsperiodslist(fnayearid,fnayear,periodsid,fnayearperiodsid,startdate,enddate,isclose,isactive,status) "
				+ " values "
				+ " (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		for (int month = 1; month <= 12; month++) {
			startDate = DateUtil.getYearMonthBeginDateStr(year, month);
			endDate = DateUtil.getYearMonthEndDateStr(year, month);
			// Every period row points at the header through the id read just above;
			// fnayearperiodsid is the year followed by SapFieldUtils.perFill0 of the month at
			// width 2, while period 13 below appends "13" directly.
			rs.executeUpdate(sql,
					id, 
					year, 
					month, 
					year+SapFieldUtils.perFill0(month+"",2),
					startDate, 
					endDate, 
					0,
					1, 
					0);
		}
		//次年13月
		rs.executeUpdate(sql,
				id, 
				year, 
				13, 
				year+"13",
				"", 
				"", 
				0,
				0,//默认不激活
				0);
		
		return id;
	}
	

	
	
	/** 查询会计期间id */
	public int getId (String fnayear) {
		if (StringUtil.isNull(fnayear)) {
			return -1;
		}
		fnayear = fnayear.trim();
		if (!isNumber(fnayear)) {
			return -1;
		}
		int val = -1;
		RecordSet rs = new RecordSet();
		// fnayear is compared as quoted text, and -1 comes back for blank or non-numeric input or
		// when no year matches.
		String sql = "select id from FnaYearsPeriods where fnayear = '" + fnayear + "'";
		rs.execute(sql);
		if (rs.next()) {
			val = rs.getInt(1);
		}
		return val;
	}
	
	public MapStringUtil getData (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from FnaYearsPeriods where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
	
	
	public Map<String, Integer> getAll(){
		RecordSet rs = new RecordSet();
		// Rows come ordered by status, and a later row with the same fnayear replaces the earlier
		// one in the map.
		String sql = "select fnayear,id from FnaYearsPeriods order by status";
		rs.execute(sql);
		Map<String, Integer> map = new HashMap<String, Integer>();
		while(rs.next()){
			map.put(rs.getString(1), rs.getInt(2));
		}
		return map;
	}
}

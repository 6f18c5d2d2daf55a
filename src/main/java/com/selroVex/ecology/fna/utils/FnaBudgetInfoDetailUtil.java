/*
 * Writes and reads rows of FnaBudgetInfoDetail, the per-subject, per-month amounts that belong to
 * one budget header. add turns each null argument into zero and runs a parameterised insert.
 * addAndReturnId calls add and then reads the largest id in the table as its result. getData
 * returns one row as a MapStringUtil, or an empty one when the id does not parse as a whole
 * number.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class FnaBudgetInfoDetailUtil {
	
	/**
	 * Accepts any text that Long.parseLong takes after trimming, such as " 42" or "-7"; null,
	 * empty, decimal text or values beyond the long range give false.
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
	
	/** 插入预算科目信息 */
	public void add (
			Integer budgetinfoid, Integer budgetperiods, Integer budgettypeid, 
			Double budgetaccount, Integer budgetperiodslist ) {
		// Every missing argument is stored as zero, so a call with budgetaccount null writes 0.0
		// and a null budgetperiodslist writes 0.
		if (budgetinfoid == null) {
			budgetinfoid = 0;
		}
		if (budgetperiods == null) {
			budgetperiods = 0;
		}
		if (budgettypeid == null) {
			budgettypeid = 0;
		}
		if (budgetaccount == null) {
			budgetaccount = 0d;
		}
		if (budgetperiodslist == null) {
			budgetperiodslist = 0;
		}
		
		RecordSet rs = new RecordSet();
		String sql = "insert into FnaBudgetInfoDetail(BUDGETINFOID, BUDGETPERIODS, BUDGETTYPEID, BUDGETACCOUNT, BUDGETPERIODSLIST) "
			+ " values(?, ?, ?, ?, ?)";
				rs.executeUpdate(sql, budgetinfoid, budgetperiods, budgettypeid, budgetaccount, budgetperiodslist);
	}
	
	/** 插入预算科目信息，并返回id */
	public int addAndReturnId (
			Integer budgetinfoid, Integer budgetperiods, Integer budgettypeid, 
			Double budgetaccount, Integer budgetperiodslist ) {
		
		this.add(budgetinfoid, budgetperiods, budgettypeid, budgetaccount, budgetperiodslist);
		
		RecordSet rs = new RecordSet();
		int id = 0;
		// The id is read back as the largest id in the table after the insert, and 0 stays when no
		// row is read.
		String sql = "select max(id) from FnaBudgetInfoDetail";
		rs.execute(sql);
		if (rs.next()) {
			id = rs.getInt(1);
		}
		
		return id;
	}
	
	public MapStringUtil getData (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from FnaBudgetInfoDetail where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
	
}

/*
 * Creates FnaBudgetInfo header rows and sums budget amounts by joining them to FnaBudgetInfoDetail
 * on fd.budgetinfoid = fn.id. The three-argument add and addAndReturnId pass 1 for status, creator
 * and revision to the six-argument forms, which default nulls, insert the row and, for
 * addAndReturnId, read back max(id). The getFnaBudget queries check that every id is a whole
 * number, count only headers with status 1 and organizationtype 18004, and return 0.0 for no match
 * or a negative result.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;
import com.weaver.general.TimeUtil;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class FnaBudgetInfoUtil {
	
	/**
	 * Each method that splices an argument into SQL text checks it here first; only text that
	 * Long.parseLong accepts after trimming passes.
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
	
	public void add (Integer budgetorganizationid, Integer organizationtype, Integer budgetperiods) {
		// A null organizationtype passed here still becomes 18004 inside the six-argument add.
		this.add(1, 1, budgetorganizationid, organizationtype, budgetperiods, 1);
	}
	
	public int addAndReturnId (Integer budgetorganizationid, Integer organizationtype, Integer budgetperiods) {
		return this.addAndReturnId(1, 1, budgetorganizationid, organizationtype, budgetperiods, 1);
	}
	
	
	/** 插入预算信息 */
	public void add (
			Integer budgetstatus, Integer createrid, Integer budgetorganizationid, 
			Integer organizationtype, Integer budgetperiods, Integer revision
			) {
		// Null defaults differ by column: budgetstatus, budgetorganizationid and budgetperiods
		// become 0, createrid and revision become 1, and organizationtype becomes 18004.
		if (budgetstatus == null) {
			budgetstatus = 0;
		}
		if (createrid == null) {
			createrid = 1;
		}
		if (budgetorganizationid == null) {
			budgetorganizationid = 0;
		}
		if (organizationtype == null) {
			organizationtype = 18004;
		}
		if (budgetperiods == null) {
			budgetperiods = 0;
		}
		if (revision == null) {
			revision = 1;
		}
		
		RecordSet rs = new RecordSet();
		String sql = "insert into FnaBudgetInfo(budgetstatus, createrid, "
		+ "budgetorganizationid, organizationtype, budgetperiods ,revision, "
		+ "status, createdate) " + " values(?, ?, ?, ?, ?, ?, ?, ?)";
		// The status column is written as 1 and createdate as TimeUtil's current date string, so
		// new headers meet the status = 1 filter of the queries below.
		rs.executeUpdate(sql, budgetstatus, createrid, budgetorganizationid, organizationtype, 
				 budgetperiods, revision , 1, TimeUtil.getCurrentDateString());
	}
	
	/** 插入预算科目信息，返回id */
	public int addAndReturnId (
			Integer budgetstatus, Integer createrid, Integer budgetorganizationid, 
			Integer organizationtype, Integer budgetperiods, Integer revision
			) {
		
		// The result is the largest id in FnaBudgetInfo after the insert, or 0 when no row is
		// read.
		this.add(budgetstatus, createrid, budgetorganizationid, organizationtype, budgetperiods, revision);
		
		RecordSet rs = new RecordSet();
		int id = 0;
		String sql = "select max(id) from FnaBudgetInfo";
		rs.execute(sql);
		if (rs.next()) {
			id = rs.getInt(1);
		}
		
		return id;
	}
	
	
	/** 查询某个部门某年某月某科目的预算金额 资金预算编号 */
	public double getFnaBudgetMonth(
			String budgetorganizationid, String budgetperiods, String budgettypeid, String budgetperiodslist) {
		if (!isNumber(budgetorganizationid) || !isNumber(budgetperiods)
				|| !isNumber(budgettypeid) || !isNumber(budgetperiodslist)) {
			return 0.0;
		}
		
		RecordSet rs = new RecordSet();
		String sql = "select budgetaccount "
				+ " from FnaBudgetInfo fn, FnaBudgetInfoDetail fd "
				+ " where fn.id = fd.budgetinfoid "
				+ "  and fn.status = 1 and fn.organizationtype = 18004 "
				+ " and fn.budgetorganizationid = " + budgetorganizationid
				+ " and fn.budgetperiods = " + budgetperiods
				+ " and fd.budgettypeid = " + budgettypeid
				+ " and fd.budgetperiodslist = " + budgetperiodslist;
		rs.execute(sql);
		
		Double money = 0.0;
		// Only the first returned row's budgetaccount is used, and a negative amount such as -50
		// is returned as 0.0.
		if (rs.next()) {
			money = rs.getDouble(1);
		}
		if (money == null) {
			money = 0.0;
		}
		if (money < 0) {
			money = 0.0;
		}
		return money;
	}
	
	
	/** 查询某个部门某年某科目的年预算金额 资金预算编号 */
	public double getFnaBudgetYear(
			String budgetorganizationid, String budgetperiods, String budgettypeid) {
		if (!isNumber(budgetorganizationid) || !isNumber(budgetperiods) || !isNumber(budgettypeid)) {
			return 0.0;
		}
		
		RecordSet rs = new RecordSet();
		// Sums budgetaccount over every month of the subject for that organisation and year, so
		// twelve details of 100 give 1200.
		String sql = "select sum(budgetaccount) "
				+ " from FnaBudgetInfo fn, FnaBudgetInfoDetail fd "
				+ " where fn.id = fd.budgetinfoid "
				+ "  and fn.status = 1 and fn.organizationtype = 18004 "
				+ " and fn.budgetorganizationid = " + budgetorganizationid
				+ " and fn.budgetperiods = " + budgetperiods
				+ " and fd.budgettypeid = " + budgettypeid;
		rs.execute(sql);
		
		Double money = 0.0;
		if (rs.next()) {
			money = rs.getDouble(1);
		}
		if (money == null) {
			money = 0.0;
		}
		if (money < 0) {
			money = 0.0;
		}
		return money;
	}
	
	/** 查询某个部门某年某科目的子科目年预算金额 资金预算编号 */
	public double getFnaBudgetYearByChildren (
			String budgetorganizationid, String budgetperiods, String budgettypeid) {
		if (!isNumber(budgetorganizationid) || !isNumber(budgetperiods) || !isNumber(budgettypeid)) {
			return 0.0;
		}
		
		RecordSet rs = new RecordSet();
		// Sums over leaf fee types (iseditfeetype = 1, not archived) whose comma-separated
		// allSupSubjectIds holds budgettypeid as a whole entry. For budgettypeid 5 the patterns
		// are '5,%', '%,5,%' and '%,5,': '1,5,9,' matches the middle one, while '15,' matches
		// none.
		String sql = "select sum(budgetaccount) "
				+ " from FnaBudgetInfo fn, FnaBudgetInfoDetail fd "
				+ " where fn.id = fd.budgetinfoid "
				+ "  and fn.status = 1 and fn.organizationtype = 18004 "
				+ " and fn.budgetorganizationid = " + budgetorganizationid
				+ " and fn.budgetperiods = " + budgetperiods
				+ " and fd.budgettypeid in "
				+ "(select km.id "
				+ "  from fnabudgetfeetype km "
				+ "  where (km.allSupSubjectIds like  '"+budgettypeid+",%' or " 
				+ " km.allSupSubjectIds like '%,"+budgettypeid+",%' or " 
				+ " km.allSupSubjectIds like '%,"+budgettypeid+",' ) "
				+ "  and (km.archive = 0 or km.archive is null) and km.iseditfeetype=1 "
				+ ")";
		rs.execute(sql);
		
		Double money = 0.0;
		if (rs.next()) {
			money = rs.getDouble(1);
		}
		if (money == null) {
			money = 0.0;
		}
		if (money < 0) {
			money = 0.0;
		}
		return money;
	}
	
	/**
	 * Returns an empty MapStringUtil without a query for a null or non-numeric id.
	 */
	public MapStringUtil getData (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from FnaBudgetInfo where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
}

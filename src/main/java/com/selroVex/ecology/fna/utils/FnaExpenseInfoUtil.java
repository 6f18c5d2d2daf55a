/*
 * Sums the amount column of FnaExpenseInfo for one organisation of type 18004 and one year, either
 * for a single subject or for every leaf subject under it. The status argument picks rows: 0 or 1
 * filters on that status, while any other value counts every status. Non-numeric ids give 0.0 at
 * once, a negative sum comes back as 0.0, and getData returns one expense row by id.
 */
package com.selroVex.ecology.fna.utils;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class FnaExpenseInfoUtil {
	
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

	/** 查询某个部门某年某科目的年已发生金额 资金预算编号 */
	public double getMoneyYear(
			String budgetorganizationid, String budgetperiods, String budgettypeid, int status) {
		if (!isNumber(budgetorganizationid) || !isNumber(budgetperiods) || !isNumber(budgettypeid)) {
			return 0.0;
		}
		
		// 状态为0或1时按状态过滤，其他值不过滤
		String whereSql = " where 1=1 ";
		if (status == 0) {
			whereSql = " where status=0 ";
		}else if(status == 1) {
			whereSql = " where status=1 ";
		}
		
		RecordSet rs = new RecordSet();
		// With status 2 the text starts "where 1=1 and budgetperiods = ...", so rows of every
		// status for that organisation, year and subject are summed.
		String sql = "select sum(amount) "
				+ " from FnaExpenseInfo "
				+ whereSql
				+ " and budgetperiods = " + budgetperiods
				+ " and organizationtype = 18004 "
				+ " and organizationid = " + budgetorganizationid
				+ " and subject = " + budgettypeid;
		rs.execute(sql);
		
		Double money = 0.0;
		if (rs.next()) {
			money = rs.getDouble(1);
		}
		if (money == null) {
			money = 0.0;
		}
		if (money < 0) {
			// For example, a sum of -30.5 is returned as 0.0.
			money = 0.0;
		}
		return money;
	}
	
	/** 查询某个部门某年某科目的子科目年已发生金额 资金预算编号 */
	public double getMoneyYearByChildren (
			String budgetorganizationid, String budgetperiods, String budgettypeid, int status) {
		if (!isNumber(budgetorganizationid) || !isNumber(budgetperiods) || !isNumber(budgettypeid)) {
			return 0.0;
		}
		
        // 状态为0或1时按状态过滤，其他值不过滤
		String whereSql = " where 1=1 ";
		if (status == 0) {
			whereSql = " where status=0 ";
		}else if(status == 1) {
			whereSql = " where status=1 ";
		}
		
		RecordSet rs = new RecordSet();
		// Subject matching mirrors getFnaBudgetYearByChildren: leaf, non-archived fee types whose
		// allSupSubjectIds list holds budgettypeid as a whole comma-separated entry.
		String sql = "select sum(amount) "
				+ " from FnaExpenseInfo "
				+ whereSql
				+ " and budgetperiods = " + budgetperiods
				+ " and organizationtype = 18004 "
				+ " and organizationid = " + budgetorganizationid
				+ " and subject in "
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
	
	public MapStringUtil getData (String id) {
		if (StringUtil.isNull(id) || !isNumber(id)) {
			return new MapStringUtil();
		}
		String sql = "select * from FnaExpenseInfo where id = " + id;
		return RecordSetUtil.selectOneLine(sql);
	}
}

/*
 * Creates or overwrites a single-subject budget amount through the platform's BudgetHandler.
 * addFna builds an in-memory User for the creator, resolves the BudgetPeriod for the period and
 * subject, and passes one subject, amount and month to createFnaBudget, returning its id or 0 on
 * failure. updateFna looks for the latest header with status 0 or 1 and a matching detail row,
 * updates that detail's budgetaccount in place, and otherwise falls back to addFna.
 */
package com.selroVex.ecology.fna.utils;

import java.util.ArrayList;
import java.util.List;

import weaver.conn.RecordSet;
import weaver.fna.budget.BudgetHandler;
import weaver.fna.budget.BudgetPeriod;
import weaver.hrm.User;

public class FnaChangeUtil {
	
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
	
	
	/**
	 * 按组织、科目、会计期间和金额新建预算，创建人默认为1.
	 * */
	public int addFna(int organizationtype, String budgetorganizationid,
			int subject, String budgetperiod,String money) {
		return addFna(organizationtype,budgetorganizationid, 
				subject, budgetperiod, money,1);
	}
	
	public int addFna(int organizationtype, String budgetorganizationid,
			int subject, String budgetperiod,String money,int creatorid) {
		
		// 系统用户
		User user = new User();
		// The User carries the creator id, logintype "1", type 0 and language 7 and is passed to
		// createFnaBudget as the acting user.
		user.setUid(creatorid);
		user.setLogintype("1");
		
		user.setType(0);
		user.setLastname("系统管理员");
		
		user.setLanguage(7);
		boolean isDebug = false;
		
		// 预算申请的科目
		List<String> subjects = new ArrayList<String>();
		List<String> moneys = new ArrayList<String>();
		List<String> periodLists = new ArrayList<String>();
		
		//获取会计期间
		BudgetPeriod budgetPeriod = BudgetHandler.getBudgetPeriod(budgetperiod, subject);
		
		subjects.add(subject+"");
		moneys.add(money);
		// The three lists stay parallel: index 0 holds the subject, the amount text and the period
		// list value of the resolved BudgetPeriod.
		periodLists.add(budgetPeriod.getPeriodlist()+"");
		
		
		int id = 0;
		try {
			id = BudgetHandler.createFnaBudget(subjects, moneys, periodLists,
					organizationtype+"", budgetorganizationid, budgetperiod,1, 
					"建表调整预算", creatorid, user, true, true,isDebug, null, null);
		} catch (Exception e) {
			// An exception from createFnaBudget is printed and turned into a return of 0, which
			// callers read as failure.
			e.printStackTrace();
			id=0;
		}
		return id;
	}
	
	/**
	 * 存在原始预算则直接更新，不存在则新增.
	 * */
	public int updateFna(int organizationtype, String budgetorganizationid,
			int subject, String budgetperiod,String money,int creatorid) {
		
		RecordSet rs = new RecordSet();
		int id = 0;
		BudgetPeriod budgetPeriod = BudgetHandler.getBudgetPeriod(budgetperiod, subject);
		//年
		int yearId=budgetPeriod.getPeriod();
		//月
		String monthId=budgetPeriod.getPeriodlist()+"";
		//主表信息
		String sql = "select id from fnabudgetinfo a where a.organizationtype = "+organizationtype+" and budgetorganizationid="+budgetorganizationid+" and budgetperiods = "+yearId+" and a.status in (0,1) order by revision desc";
		// order by revision desc makes the first row the latest revision; when
		// budgetorganizationid is not a whole number the query is skipped, id stays 0 and a new
		// budget is created.
		if(isNumber(budgetorganizationid)){
			rs.execute(sql);
			if(rs.next()){
				id=rs.getInt("id");
			}
		}
		if(id > 0){
			//细表信息
			sql = "select id from fnabudgetinfodetail where budgetinfoid = "+id+" and budgettypeid = "+subject+" and budgetperiods = "+yearId+" and budgetperiodslist = "+monthId;
			rs.execute(sql);
			int detailId = 0;
			if(rs.next()){
				detailId=rs.getInt("id");
			}
			// A header with no matching detail row resets id to 0, so the branch below creates a
			// budget through addFna.
			if(detailId == 0){
				id = 0;
			}else{
				sql = "update fnabudgetinfodetail set budgetaccount=? where id=?";
				// On update, the header id is returned, not the detail id.
				rs.executeUpdate(sql, money, detailId);
			}
		}
		if(id == 0){
			id = addFna(organizationtype,budgetorganizationid,subject,budgetperiod,money,creatorid);
		}
		
		return id;
	}
	
}

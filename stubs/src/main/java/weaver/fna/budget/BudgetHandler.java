/** Stand-in for the host's weaver.fna.budget.BudgetHandler: budget periods and new budgets in the stand-in database. */
package weaver.fna.budget;

import java.util.List;

import weaver.conn.RecordSet;
import weaver.general.TimeUtil;
import weaver.hrm.User;

public class BudgetHandler {

	/** The fiscal period (fnayearsperiodslist row) whose dates hold date; 0 and 0 when none does. */
	public static BudgetPeriod getBudgetPeriod(String date, int subject) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select fnayearid, periodsid from fnayearsperiodslist where startdate <= ? and enddate >= ?", date, date);
		if (rs.next()) {
			return new BudgetPeriod(rs.getInt(1), rs.getInt(2));
		}
		return new BudgetPeriod(0, 0);
	}

	/**
	 * An adjustment: adds one FnaBudgetInfoDetail per subject to the newest active budget (status 0 or 1)
	 * of the organisation for the year of date, or to a new active FnaBudgetInfo when there is none;
	 * answers that FnaBudgetInfo id.
	 */
	public static int createFnaBudget(List<String> subjects, List<String> moneys, List<String> periodLists,
			String orgType, String orgId, String date, int budgetstatus, String remark, int creatorid, User user,
			boolean isApprove, boolean isEffect, boolean isDebug, String requestid, String requestname) throws Exception {
		int period = getBudgetPeriod(date, 0).getPeriod();
		RecordSet rs = new RecordSet();
		rs.executeQuery("select id from FnaBudgetInfo where organizationtype = ? and budgetorganizationid = ?"
				+ " and budgetperiods = ? and status in (0, 1) order by revision desc, id desc", orgType, orgId, period);
		if (!rs.next()) {
			boolean ok = rs.executeUpdate("insert into FnaBudgetInfo(budgetstatus, createrid, budgetorganizationid, organizationtype,"
					+ " budgetperiods, revision, status, createdate) values(?, ?, ?, ?, ?, 1, 1, ?)",
					budgetstatus, creatorid, orgId, orgType, period, TimeUtil.getCurrentDateString());
			if (!ok) {
				throw new Exception("cannot create the budget");
			}
			rs.execute("select max(id) from FnaBudgetInfo");
			rs.next();
		}
		int id = rs.getInt(1);
		for (int i = 0; i < subjects.size(); i++) {
			rs.executeUpdate("insert into FnaBudgetInfoDetail(budgetinfoid, budgetperiods, budgettypeid, budgetaccount,"
					+ " budgetperiodslist) values(?, ?, ?, ?, ?)", id, period, subjects.get(i), moneys.get(i), periodLists.get(i));
		}
		return id;
	}
}

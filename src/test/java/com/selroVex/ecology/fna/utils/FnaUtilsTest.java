/*
 * Exercises the finance utilities against seeded rows. It covers budget headers and lines, month
 * and year budget sums, sums over child subjects, and expense sums by status. It also covers
 * lookups of subjects, cost centres and currencies, fiscal years with their periods, and budget
 * changes. A class-level fixture builds a small subject tree whose ancestor paths, edit flags and
 * archive flags decide which subjects count as children. All tests share one database, so each
 * uses its own organization id (4001 to 4006) to keep its sums apart.
 */
package com.selroVex.ecology.fna.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.selroVex.ecology.common.base.MapStringUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;

import weaver.conn.RecordSet;

public class FnaUtilsTest {

	/**
	 * Runs a parameterised update and fails the test, with the SQL as the message, if the update
	 * returns false.
	 */
	private static void sql(String sql, Object... params) {
		assertTrue(sql, new RecordSet().executeUpdate(sql, params));
	}

	/** Subject 4200 with leaf children 4202 (direct) and 4203 (grandchild); 4204 archived, 4205 not a leaf, 4206 under 14200. */
	@BeforeClass
	public static void subjects() {
		// The ancestor path ends with a comma, so 4206's path 14200, must not match as a child of
		// 4200.
		String ins = "insert into fnabudgetfeetype(id, name, codename, codename2, iseditfeetype, allsupsubjectids, archive) values(?, ?, ?, ?, ?, ?, ?)";
		sql(ins, 4200, "差旅", "6601", "G6601", 0, "", null);
		sql(ins, 4202, "机票", "660101", "G660101", 1, "4200,", 0);
		sql(ins, 4203, "经济舱", "66010101", "", 1, "4200,4202,", null);
		sql(ins, 4204, "旧", "", "", 1, "4200,", 1);
		sql(ins, 4205, "汇总", "", "", 0, "4200,", 0);
		sql(ins, 4206, "其他", "", "", 1, "14200,", 0);
	}

	@Test
	public void budgetsAndLinesGiveMonthYearAndChildAmounts() {
		FnaBudgetInfoUtil info = new FnaBudgetInfoUtil();
		FnaBudgetInfoDetailUtil detail = new FnaBudgetInfoDetailUtil();
		// The arguments are organization, organization type and budget period. The period 4101 is
		// what the month and year lookups take as their second argument.
		int id = info.addAndReturnId(4001, 18004, 4101);
		assertEquals("4001", info.getData("" + id).get("budgetorganizationid"));
		// The line's arguments are header id, period, subject, amount and month.
		int line = detail.addAndReturnId(id, 4101, 4201, 100.0, 3);
		assertEquals("" + id, detail.getData("" + line).get("budgetinfoid"));
		detail.add(id, 4101, 4201, 50.5, 4);
		for (int s = 4202; s <= 4206; s++) {
			// Amounts are 10 * s - 42000, which gives 20, 30, 40, 50 and 60 for subjects 4202 to
			// 4206, all in month 5.
			detail.add(id, 4101, s, 10.0 * s - 42000, 5);
		}
		assertEquals(100.0, info.getFnaBudgetMonth("4001", "4101", "4201", "3"), 0.001);
		// The year sum adds months 3 and 4: 100 + 50.5 = 150.5.
		assertEquals(150.5, info.getFnaBudgetYear("4001", "4101", "4201"), 0.001);
		// Only 4202 (20) and 4203 (30) count, giving 50. The archived 4204, the non-leaf 4205 and
		// 4206 under 14200 are left out.
		assertEquals(50.0, info.getFnaBudgetYearByChildren("4001", "4101", "4200"), 0.001);
		// 4202 has the single child 4203, so its child sum is 30.
		assertEquals(30.0, info.getFnaBudgetYearByChildren("4001", "4101", "4202"), 0.001);
	}

	@Test
	public void budgetRulesNullDefaultsInactiveNegativeAndBadKeys() {
		FnaBudgetInfoUtil info = new FnaBudgetInfoUtil();
		// The six-argument add accepts nulls and stores defaults in their place, as read back
		// below.
		info.add(null, null, 4002, null, null, null);
		MapStringUtil row = RecordSetUtil.selectOneLine("select * from fnabudgetinfo where budgetorganizationid = 4002");
		assertEquals("0|1|18004|0|1|1", row.get("budgetstatus") + "|" + row.get("createrid") + "|" + row.get("organizationtype")
				+ "|" + row.get("budgetperiods") + "|" + row.get("revision") + "|" + row.get("status"));
		// The three-argument form stores budgetstatus 1. A null organization type defaults to
		// 18004, as the next check shows.
		info.add(4003, null, 4102);
		assertEquals("1", RecordSetUtil.selectOntField("select budgetstatus from fnabudgetinfo where budgetorganizationid = 4003"));
		assertEquals("18004", RecordSetUtil.selectOntField("select organizationtype from fnabudgetinfo where id = " + info.addAndReturnId(4005, null, null)));
		// A line made only of nulls stores zeros, with the amount kept to two decimals.
		MapStringUtil line = new FnaBudgetInfoDetailUtil().getData("" + new FnaBudgetInfoDetailUtil().addAndReturnId(null, null, null, null, null));
		assertEquals("0|0|0.00|0", line.get("budgetperiods") + "|" + line.get("budgettypeid") + "|" + line.get("budgetaccount") + "|" + line.get("budgetperiodslist"));

		FnaBudgetInfoDetailUtil detail = new FnaBudgetInfoDetailUtil();
		// Setting status 0 makes this header inactive, so its 70 must not be counted.
		int inactive = info.addAndReturnId(1, 1, 4004, 18004, 4102, 1);
		sql("update fnabudgetinfo set status = 0 where id = ?", inactive);
		detail.add(inactive, 4102, 4201, 70.0, 1);
		// Organization type 18003 differs from the 18004 that the lookups use, so this 80 is left
		// out as well.
		detail.add(info.addAndReturnId(4004, 18003, 4102), 4102, 4201, 80.0, 1);
		// A negative amount gives 0 for both the month and the child sum, not -20.
		detail.add(info.addAndReturnId(4004, 18004, 4102), 4102, 4202, -20.0, 1);
		assertEquals(0.0, info.getFnaBudgetYear("4004", "4102", "4201"), 0);
		assertEquals(0.0, info.getFnaBudgetMonth("4004", "4102", "4201", "1"), 0);
		assertEquals(0.0, info.getFnaBudgetMonth("4004", "4102", "4202", "1"), 0);
		assertEquals(0.0, info.getFnaBudgetYearByChildren("4004", "4102", "4200"), 0);
		// A non-numeric subject, a fractional month and an id with extra SQL give zero or an empty
		// map.
		assertEquals(0.0, info.getFnaBudgetYear("4004", "4102", "x"), 0);
		assertEquals(0.0, info.getFnaBudgetMonth("4004", "4102", "4201", "1.5"), 0);
		assertTrue(info.getData("1 or 1=1").isEmpty() && detail.getData(null).isEmpty());
	}

	@Test
	public void subjectCostCentreAndCurrencyLookups() {
		sql("insert into fnacostcenter(id, code, name) values(4400, 'CC01', '研发中心')");
		sql("insert into fnacurrency(id, currencyname, currencydesc) values(4500, 'USD', '美元')");
		sql("insert into fnacurrencyexchange(id, currencyid, exchangerate) values(4501, 4500, 7.1)");
		FnaBudgetfeeTypeUtil fee = new FnaBudgetfeeTypeUtil();
		// isEditFeetype gives 1 for the leaf subject 4202.
		assertEquals("660101|G660101|机票|1", fee.getCodeName("4202") + "|" + fee.getCodeName2("4202") + "|" + fee.getName("4202") + "|" + fee.isEditFeetype("4202"));
		// getEditFeetype holds leaf ids as strings and getEditFeetype2id holds them as integers.
		// Non-leaf ids are absent, while 4206 is present even though its parent is not 4200.
		assertTrue(fee.getEditFeetype().contains("4203") && !fee.getEditFeetype().contains("4205"));
		assertTrue(fee.getEditFeetype2id().contains(4206) && !fee.getEditFeetype2id().contains(4200));
		// A subject's map is keyed by upper-case NAME, while the cost centre and currency maps use
		// lower-case keys.
		assertEquals("差旅", fee.getData("4200").get("NAME"));
		FnaCostCenterUtil cc = new FnaCostCenterUtil();
		assertEquals("CC01|研发中心|CC01", cc.getCode("4400") + "|" + cc.getName("4400") + "|" + cc.getData("4400").get("code"));
		FnacurrencyUtil cur = new FnacurrencyUtil();
		assertEquals("USD|美元|USD", cur.getCurrencyname("4500") + "|" + cur.getCurrencydesc("4500") + "|" + cur.getData("4500").get("currencyname"));
		assertEquals("4500", new FnacurrencyexchangeUtil().getData("4501").get("currencyid"));
		// Each lookup with a non-numeric, blank, null or unknown id returns an empty string.
		assertEquals("", fee.getCodeName("x") + fee.getName("4999") + cc.getCode("") + cc.getName("4999") + cur.getCurrencyname("a") + cur.getCurrencydesc(null));
		assertTrue(new FnacurrencyexchangeUtil().getData("x").isEmpty() && cc.getData("4999").isEmpty() && fee.getData(" ").isEmpty());
	}

	@Test
	public void expensesByStatusAndChildSubjects() {
		// Every expense row shares period 4103 and organization 4005, so only status, organization
		// type and subject vary.
		String ins = "insert into fnaexpenseinfo(amount, status, budgetperiods, organizationtype, organizationid, subject) values(?, ?, 4103, ?, 4005, ?)";
		sql(ins, 10, 0, 18004, 4201);
		sql(ins, 20, 1, 18004, 4201);
		sql(ins, 40, 1, 18003, 4201);
		sql(ins, 5, 1, 18004, 4202);
		sql(ins, 7, 0, 18004, 4203);
		sql(ins, 9, 1, 18004, 4204);
		sql(ins, -3, 1, 18004, 4206);
		FnaExpenseInfoUtil exp = new FnaExpenseInfoUtil();
		// Status picks the rows: 0 gives 10, 1 gives 20, and 2 adds both to give 30. The 40 under
		// type 18003 is not counted.
		assertEquals("10.0|20.0|30.0", exp.getMoneyYear("4005", "4103", "4201", 0) + "|" + exp.getMoneyYear("4005", "4103", "4201", 1)
				+ "|" + exp.getMoneyYear("4005", "4103", "4201", 2));
		// Child sums follow the same subject rules as budgets. Status 0 has 7 from 4203, status 1
		// has 5 from 4202, and -1 adds both to give 12. The archived 4204's 9 is left out.
		assertEquals("7.0|5.0|12.0", exp.getMoneyYearByChildren("4005", "4103", "4200", 0) + "|"
				+ exp.getMoneyYearByChildren("4005", "4103", "4200", 1) + "|" + exp.getMoneyYearByChildren("4005", "4103", "4200", -1));
		// The -3 on 4206 gives 0, not a negative sum.
		assertEquals(0.0, exp.getMoneyYear("4005", "4103", "4206", 1), 0);
		assertEquals(0.0, exp.getMoneyYear("4005", "", "4201", 1) + exp.getMoneyYearByChildren("x", "4103", "4200", 1), 0);
		assertTrue(exp.getData("x").isEmpty());
	}

	@Test
	public void fiscalYearWithTwelveMonthsAndPeriod13() {
		FnaYearsPeriodsUtil util = new FnaYearsPeriodsUtil();
		// Spaces around the year are trimmed before it is stored.
		int id = util.addAndReturnId(" 2032 ");
		assertEquals(id, util.getId("2032"));
		assertEquals(Integer.valueOf(id), util.getAll().get("2032"));
		// The year runs from 1 January to 31 December and starts with status 0.
		assertEquals("2032-01-01|2032-12-31|0", util.getData("" + id).get("startdate") + "|" + util.getData("" + id).get("enddate") + "|" + util.getData("" + id).get("status"));
		String months = "";
		for (MapStringUtil m : RecordSetUtil.selectList("select * from fnayearsperiodslist where fnayearid = " + id + " order by periodsid")) {
			months += m.get("fnayearperiodsid") + " " + m.get("startdate") + " " + m.get("enddate") + " " + m.get("isactive") + ",";
		}
		// Periods are numbered year * 100 + month and each spans its calendar month. February 2032
		// ends on the 29th because 2032 is a leap year.
		assertTrue(months, months.startsWith("203201 2032-01-01 2032-01-31 1,203202 2032-02-01 2032-02-29 1,203203 2032-03-01 2032-03-31 1,"));
		// Period 13 has no dates and is inactive, which makes 13 periods in all.
		assertTrue(months, months.endsWith("203212 2032-12-01 2032-12-31 1,203213   0,"));
		assertEquals(13, months.split(",").length);
		// A malformed, blank or unknown year each gives -1, and four -1s plus 3 is -1.
		assertEquals(-1, util.addAndReturnId("20x2") + util.addAndReturnId(" ") + util.getId("x") + util.getId("2998") + 3);
	}

	@Test
	public void budgetChangeCreatesThenUpdatesTheLine() {
		// The int overload creates fiscal year 2033, and its id is the period the lookups below
		// take.
		int year = new FnaYearsPeriodsUtil().addAndReturnId(2033);
		FnaChangeUtil change = new FnaChangeUtil();
		FnaBudgetInfoUtil info = new FnaBudgetInfoUtil();
		// addFna creates the line for the month of the given date, here May, and returns a
		// positive id.
		int id = change.addFna(18004, "4006", 4201, "2033-05-15", "500");
		assertTrue(id > 0);
		assertEquals(500.0, info.getFnaBudgetMonth("4006", "" + year, "4201", "5"), 0.001);
		// A second change in May replaces the amount rather than adding to it, and returns the
		// same id.
		assertEquals(id, change.updateFna(18004, "4006", 4201, "2033-05-20", "800", 1));
		assertEquals(800.0, info.getFnaBudgetMonth("4006", "" + year, "4201", "5"), 0.001);
		// July changes are stored under the same id, and 135 replaces 120. The year then sums 800
		// + 135 = 935.
		assertEquals(id, change.updateFna(18004, "4006", 4201, "2033-07-10", "120", 1));
		assertEquals(id, change.updateFna(18004, "4006", 4201, "2033-07-12", "135", 1));
		assertEquals(135.0, info.getFnaBudgetMonth("4006", "" + year, "4201", "7"), 0.001);
		assertEquals(935.0, info.getFnaBudgetYear("4006", "" + year, "4201"), 0.001);
		// A non-numeric organization gives 0.
		assertEquals(0, change.updateFna(18004, "x", 4201, "2033-05-20", "1", 1));
	}
}

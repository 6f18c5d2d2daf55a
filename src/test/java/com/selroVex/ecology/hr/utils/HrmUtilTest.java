/*
 * Checks HrmUtil against five seeded people. It covers looking up a user id from a code of a
 * chosen type, the same lookup for comma lists, and resolving accounts that have a belongto owner
 * to that owner. It also covers reading single fields, reading custom fields from cus_fielddata,
 * and building a User. 2002 and 2003 have accounttype 1 and belong to 2001, while 2004 points to
 * an owner that does not exist.
 */
package com.selroVex.ecology.hr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import weaver.conn.RecordSet;

public class HrmUtilTest {

	/**
	 * Splits a comma list into a set so results can be compared without regard to order.
	 */
	private static Set<String> set(String csv) {
		return new HashSet<String>(Arrays.asList(csv.split(",")));
	}

	@BeforeClass
	public static void people() {
		RecordSet rs = new RecordSet();
		// The upsert makes sure the row with id 1 exists, whichever test class ran first.
		rs.execute("merge into hrmresource(id, lastname) key(id) values(1, '系统管理员')");
		rs.execute("insert into hrmresource(id, lastname, workcode, loginid, mobile, email, accounttype, belongto, outkey) values"
				+ "(2001, '张三2001', 'w2001', 'l2001', '1392001', 'e2001@x.cn', 0, null, 'o2001'),"
				+ "(2002, '张三v', 'w2002', 'l2002', null, null, 1, 2001, 'o2002'),"
				+ "(2003, '张三w', 'w2003', 'l2003', null, null, 1, 2001, 'o2003'),"
				+ "(2004, '孤儿', 'w2004', 'l2004', null, null, 1, 2999, 'o2004'),"
				+ "(2005, '李四2005', 'w2005', 'l2005', '1392005', 'e2005@x.cn', 0, null, 'o2005')");
	}

	@Test
	public void userIdByEachCodeType() {
		HrmUtil hrm = new HrmUtil();
		String[] codes = { "2001", "w2001", "张三2001", "l2001", "1392001", "e2001@x.cn" };
		// Code types 0 to 5 are id, workcode, last name, login id, mobile and email, in the order
		// of the codes array.
		for (int type = 0; type < codes.length; type++) {
			assertEquals(2001, hrm.getUserID(type, codes[type]));
		}
		// An unknown code, a non-numeric id for type 0, and type 6, which is outside 0 to 5, each
		// give -1.
		assertEquals(-1, hrm.getUserID(1, "nosuch"));
		assertEquals(-1, hrm.getUserID(0, "abc"));
		assertEquals(-1, hrm.getUserID(6, "2001"));
	}

	@Test
	public void multiUserIdsGiveEveryId() {
		HrmUtil hrm = new HrmUtil();
		String[] codes = { "2001,2005", "w2001,w2005", "张三2001,李四2005", "l2001,l2005", "1392001,1392005", "e2001@x.cn,e2005@x.cn" };
		for (int type = 0; type < codes.length; type++) {
			// The result is a comma list whose order is not relied on.
			assertEquals(set("2001,2005"), set(hrm.getMultiUserId(type, codes[type])));
		}
		// No match, or an unknown type, gives an empty string.
		assertEquals("", hrm.getMultiUserId(1, "nosuch"));
		assertEquals("", hrm.getMultiUserId(6, "w2001"));
	}

	@Test
	public void virtualAccountsResolveToTheirMainAccount() {
		// 2002 maps to its owner 2001. A main account maps to itself, and 2004 stays itself
		// because its owner 2999 is absent.
		assertEquals("2001", HrmUtil.getIdBelongto("2002"));
		assertEquals("2001", HrmUtil.getIdBelongto("2001"));
		assertEquals("2004", HrmUtil.getIdBelongto("2004"));
		// getIdAll returns the owner and all of its sub-accounts, whichever one is passed in.
		assertEquals(set("2001,2002,2003"), set(HrmUtil.getIdAll("2003")));
		assertEquals(set("2001,2002,2003"), set(HrmUtil.getIdAll("2001")));
		assertEquals("w2001", HrmUtil.getWorkcodeBelongto("2002"));
		// The owner's workcode and outkey are returned, falling back to the account's own values
		// when the owner is missing.
		assertEquals("w2004", HrmUtil.getWorkcodeBelongto("2004"));
		assertEquals("o2001", HrmUtil.getOutkeyBelongto("2003"));
		assertEquals("o2004", HrmUtil.getOutkeyBelongto("2004"));
	}

	@Test
	public void fieldsAndUserOfOnePerson() {
		assertEquals("w2002", HrmUtil.getWorkcode("2002"));
		assertEquals("l2002", HrmUtil.getLoginid("2002"));
		assertEquals("o2002", HrmUtil.getOutkey("2002"));
		assertEquals("张三v", HrmUtil.getLastname("2002"));
		// Unknown or blank ids read as empty strings.
		assertEquals("", HrmUtil.getLastname("2999"));
		assertEquals("", HrmUtil.getWorkcode(" "));

		RecordSet rs = new RecordSet();
		// The hr_f1 column is added only if it is missing, so the fixture can run on a database
		// where it already exists.
		rs.execute("alter table cus_fielddata add column if not exists hr_f1 varchar(50)");
		rs.execute("insert into cus_fielddata(scope, scopeid, id, hr_f1) values('HrmCustomFieldByInfoType', 3, 2001, 'A'),"
				+ "('HrmCustomFieldByInfoType', 1, 2005, 'B')");
		assertEquals("A", HrmUtil.getDefineField("2001", 3, "hr_f1"));
		// 2005's row has scopeid 1, so a read with scope 3 finds nothing.
		assertEquals("", HrmUtil.getDefineField("2005", 3, "hr_f1"));
		// A non-numeric id comes back unchanged.
		assertEquals("abc", HrmUtil.getDefineField("abc", 3, "hr_f1"));

		assertEquals("张三2001", HrmUtil.getUser("2001").getLastname());
		// A non-numeric id gives the user with UID 1, while an empty id or an absent numeric id
		// gives null.
		assertEquals(1, HrmUtil.getUser("abc").getUID());
		assertNull(HrmUtil.getUser(""));
		assertNull(HrmUtil.getUser(2999));
	}
}

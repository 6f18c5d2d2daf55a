/*
 * Tests the CompanyUtil, DepartmentUtil and RoleUtil lookups against one subcompany, a chain of
 * departments (2003 under 2002 under 2001), a department with no parent, and some role members.
 * Custom fields come from the defined tables, keyed by subcomid or deptid.
 */
package com.selroVex.ecology.hr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import weaver.conn.RecordSet;

public class OrganizationUtilTest {

	@BeforeClass
	public static void organization() {
		RecordSet rs = new RecordSet();
		// The columns are added only if missing, so the fixture works whether or not they already
		// exist.
		rs.execute("alter table hrmsubcompanydefined add column if not exists hr_f1 varchar(50)");
		rs.execute("alter table hrmdepartmentdefined add column if not exists hr_f1 varchar(50)");
		rs.execute("insert into hrmsubcompany(id, subcompanyname, subcompanycode) values(2001, '华东分部', 'HD')");
		rs.execute("insert into hrmsubcompanydefined(subcomid, hr_f1) values(2001, 'c1')");
		// supdepid 0 and supdepid null both mark a top department here.
		rs.execute("insert into hrmdepartment(id, departmentname, departmentcode, supdepid) values"
				+ "(2001, '总部', 'ZB', 0), (2002, '财务部', 'CW', 2001), (2003, '出纳组', 'CN', 2002), (2004, '独立部', 'DL', null)");
		rs.execute("insert into hrmdepartmentdefined(deptid, hr_f1) values(2003, 'd3')");
		rs.execute("insert into hrmrolemembers(roleid, resourceid) values(2001, 2005), (2001, 2001), (2002, 2002)");
	}

	@Test
	public void namesCodesFieldsTopDepartmentAndRoleMembers() {
		assertEquals("华东分部", CompanyUtil.getCompanyname("2001"));
		assertEquals("HD", CompanyUtil.getCompanycode("2001"));
		assertEquals("c1", CompanyUtil.getDefineField("2001", "hr_f1"));
		assertEquals("财务部", DepartmentUtil.getDepartmentname("2002"));
		assertEquals("CN", DepartmentUtil.getDepartmentcode("2003"));
		assertEquals("d3", DepartmentUtil.getDefineField("2003", "hr_f1"));
		// The top department is found by following supdepid up from 2003 through 2002 to 2001.
		assertEquals(2001, DepartmentUtil.getTopDepartmentId("2003"));
		assertEquals("总部", DepartmentUtil.getTopDepartmentname("2003"));
		// Role 2001 holds 2005 and 2001. The list is sorted because its order is not fixed.
		List<Integer> members = RoleUtil.getRolemembers("2001");
		Collections.sort(members);
		assertEquals(Arrays.asList(2001, 2005), members);
	}

	@Test
	public void topItselfAndNotFound() {
		// A top department is its own top.
		assertEquals(2001, DepartmentUtil.getTopDepartmentId("2001"));
		assertEquals("独立部", DepartmentUtil.getTopDepartmentname("2004"));
		// An unknown department gives id 0 and an empty name.
		assertEquals(0, DepartmentUtil.getTopDepartmentId("2999"));
		assertEquals("", DepartmentUtil.getTopDepartmentname("2999"));
		// Department 2001 has no defined row, so its field reads as empty.
		assertEquals("", DepartmentUtil.getDefineField("2001", "hr_f1"));
		assertEquals("", CompanyUtil.getCompanyname("2999"));
		assertEquals("", CompanyUtil.getCompanycode(" "));
		// An unknown role gives an empty list rather than null.
		assertTrue(RoleUtil.getRolemembers("2999").isEmpty());
	}
}

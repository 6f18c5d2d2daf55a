/*
 * Tests the form-mode utilities against mode 5001, built on table uf_mode_a with two detail
 * tables. It covers the parameters for a mode expand action, select option maps, and lookups
 * between table name, form id, mode id and custom search id. It also covers rebuilding share rows
 * in modeDataShare_5001. The fixture registers the table with id 5001 in workflow_bill, modeinfo
 * and mode_customsearch, and lists its detail tables in workflow_billdetailtable with their order
 * ids out of order.
 */
package com.selroVex.ecology.mode.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import weaver.conn.RecordSet;
import weaver.hrm.User;
import weaver.soa.workflow.request.Cell;
import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.Property;
import weaver.soa.workflow.request.RequestInfo;

public class FormmodeTest {

	static RecordSet rs = new RecordSet();

	@BeforeClass
	public static void makeMode() {
		// Kind (main table) and kind (detail table 1) are select fields of type 5, with two
		// options and one option respectively. Code is field 5003.
		String[] sqls = { "merge into hrmresource(id, lastname) key(id) values(1, '系统管理员')",
				"create table uf_mode_a(id int auto_increment primary key, modedatacreater int, code varchar(20))",
				"create table uf_mode_a_dt1(id int auto_increment primary key, mainid int, item varchar(20))",
				"create table uf_mode_a_dt2(id int auto_increment primary key, mainid int, item varchar(20))",
				"create table modeDataShare_5001(id int auto_increment primary key, sourceid int, type int, content int,"
						+ " seclevel int, sharelevel int, srcfrom int, opuser int, isDefault int, setid int, showlevel2 int)",
				"create table modedatashare_5001_set(id int primary key, sourceid int, righttype int)",
				"insert into workflow_bill(id, tablename) values(5001, 'uf_mode_a')",
				"insert into modeinfo(id, formid, modename) values(5001, 5001, 'A')",
				"insert into mode_customsearch(id, formid) values(5001, 5001)",
				"insert into workflow_billdetailtable(billid, orderid, tablename) values(5001, 2, 'uf_mode_a_dt2'), (5001, 1, 'uf_mode_a_dt1')",
				"insert into workflow_billfield(id, billid, fieldname, fieldhtmltype, detailtable)"
						+ " values(5001, 5001, 'Kind', 5, ''), (5002, 5001, 'kind', 5, 'uf_mode_a_dt1'), (5003, 5001, 'Code', 1, '')",
				"insert into workflow_selectitem(fieldid, selectvalue, selectname) values(5001, 0, '甲'), (5001, 1, '乙'), (5002, 0, '明细')" };
		for (String sql : sqls) {
			assertTrue(sql, rs.execute(sql));
		}
	}

	/**
	 * Inserts a row with the given creator and code and returns its id, taken as the table's
	 * largest id.
	 */
	static int add(int creater, String code) {
		rs.executeUpdate("insert into uf_mode_a(modedatacreater, code) values(?, ?)", creater, code);
		rs.execute("select max(id) from uf_mode_a");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void expandParamsHoldTheRecordAndItsDetailTablesByOrderid() {
		int id = add(1, "M1");
		rs.executeUpdate("insert into uf_mode_a_dt1(mainid, item) values(?, 'a'), (?, 'b')", id, id);
		rs.executeUpdate("insert into uf_mode_a_dt2(mainid, item) values(?, 'c')", id);
		// The map holds the acting User under user and the record as a RequestInfo under
		// RequestInfo.
		Map<String, Object> param = new Formmode2doModeExpand().getModeExpandParam("uf_mode_a", "" + id);
		assertEquals(1, ((User) param.get("user")).getUID());
		RequestInfo info = (RequestInfo) param.get("RequestInfo");
		// The mode id is carried as the workflow id.
		assertEquals("5001", info.getWorkflowid());
		String main = "";
		for (Property p : info.getMainTableInfo().getProperty()) {
			main += p.getName().toLowerCase() + "=" + p.getValue() + ";";
		}
		assertTrue(main, main.contains("code=M1;"));
		// Detail tables come in orderid order, not insertion order, so dt1 with its two rows is
		// first.
		DetailTable[] details = info.getDetailTableInfo().getDetailTable();
		assertEquals(2, details.length);
		assertEquals(2, details[0].getRow().length);
		Cell[] cells = details[1].getRow()[0].getCell();
		// The item value is the third cell of the row.
		assertEquals("c", cells[2].getValue());
		// detail table 1 removed: order ids 2 only
		rs.execute("delete from workflow_billdetailtable where billid = 5001 and orderid = 1");
		info = (RequestInfo) new Formmode2doModeExpand().getModeExpandParam("uf_mode_a", "" + id).get("RequestInfo");
		rs.execute("insert into workflow_billdetailtable(billid, orderid, tablename) values(5001, 1, 'uf_mode_a_dt1')");
		details = info.getDetailTableInfo().getDetailTable();
		assertEquals(1, details.length);
		assertEquals("c", details[0].getRow()[0].getCell()[2].getValue());
	}

	@Test
	public void selectMapsAndLookups() {
		// Table and field names match regardless of case and surrounding spaces. 0 picks the
		// main-table field and 1 the field of detail table 1.
		assertEquals("{0=甲, 1=乙}", FormmodeFieldUtil.getSelectMap(" UF_MODE_A", "KIND ", 0).toString());
		assertEquals("{0=明细}", FormmodeFieldUtil.getSelectMap("uf_mode_a", "kind", 1).toString());
		FormmodeUtil util = new FormmodeUtil();
		// Each lookup resolves through the fixture's 5001 rows, trimming ids and ignoring the
		// table name's case.
		assertEquals("uf_mode_a", util.getTableName4Formid("5001"));
		assertEquals("uf_mode_a", util.getTableName4Modeid(" 5001"));
		assertEquals("uf_mode_a", util.getTableName4Customid("5001"));
		assertEquals("5001", util.getModeid4Tablename("Uf_Mode_A "));
		assertEquals("5001", util.getModeid4Formid("5001"));
		assertEquals("5001", util.getFormid4Modeid("5001"));
		assertEquals("5001", util.getFormid4Tablename("uf_mode_a"));
		// Field names are mapped, lower-cased, to their field ids.
		assertEquals("5003", util.getFieldsByTablename("uf_mode_a").get("code"));
		// A non-numeric form id gives an empty string.
		assertEquals("", util.getModeid4Formid("x"));
	}

	/**
	 * Lists content/setid for one record's shares with the given isDefault flag, ordered by
	 * content.
	 */
	static String shares(int bill, int isDefault) {
		rs.executeQuery("select content, setid from modeDataShare_5001 where sourceid = ? and isDefault = ? order by content", bill, isDefault);
		String text = "";
		while (rs.next()) {
			text += rs.getString(1) + "/" + rs.getString(2) + ";";
		}
		return text;
	}

	@Test
	public void sharesShowTheCreatorAndEachPersonOnce() {
		int a = add(7, "S1");
		int b = add(8, "S2");
		FormmodeShareUtil util = new FormmodeShareUtil();
		// The first argument, not the creator 7, becomes the content of the default share.
		util.rebuildModeDataShare(9, 5001, a);
		assertEquals("9/;", shares(a, 1));
		// Only the newest record, b, is rebuilt, and it gets a default share for 1 rather than its
		// creator 8.
		util.rebuildModeDataShareByTableNameMaxId("uf_mode_a");
		assertEquals("1/;", shares(b, 1));
		// Rebuilding every record replaces a's earlier default share with one for its creator.
		util.rebuildModeDataShareAllByTableName("uf_mode_a");
		assertEquals("7/;", shares(a, 1));
		assertEquals("8/;", shares(b, 1));
		rs.executeUpdate("update uf_mode_a set modedatacreater = 5 where id in (?, ?)", a, b);
		// The update rebuild accepts either the table name or the mode id, and both follow the new
		// creator 5.
		util.rebuildModeDataShareByUpdate("uf_mode_a", a);
		util.rebuildModeDataShareByUpdate(5001, b);
		assertEquals("5/;", shares(a, 1));
		assertEquals("5/;", shares(b, 1));

		// The share set row belongs to b, so b's non-default shares get setid 5001 while a's get
		// 0.
		rs.executeUpdate("insert into modedatashare_5001_set(id, sourceid, righttype) values(5001, ?, 3)", b);
		// Ids are trimmed and non-numeric or empty ones are skipped. A person is stored once even
		// when repeated within a call or across calls.
		util.shareHrmIdsNotDefault(Arrays.asList("6", " 7", "7", "x", ""), "5001", b);
		util.shareHrmIdsNotDefault(Arrays.asList("6"), "5001", b);
		assertEquals("6/5001;7/5001;", shares(b, 0));
		util.shareHrmIdsNotDefault(Arrays.asList("7"), "5001", a);
		assertEquals("7/0;", shares(a, 0));
	}
}

/*
 * Tests syncing rows from a query on the external data source ext into a form-mode table, using
 * FormmodeDataSynBatch and FormmodeDataSynService. Synced rows get the mode's id as formmodeid,
 * creator 1 and a 36-character MODEUUID. A full sync replaces the table's rows, but a query that
 * returns no rows or fails leaves them as they were. An incremental sync matches rows on a key
 * column.
 */
package com.selroVex.ecology.mode.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import weaver.conn.RecordSet;
import weaver.conn.RecordSetDataSource;

public class FormmodeDataSynTest {

	static RecordSet rs = new RecordSet();
	/**
	 * Target column names in the mode table, paired by position with the source columns.
	 */
	static String[] oa = { "code", "name" };

	@BeforeClass
	public static void makeSource() {
		// The external table holds the two source rows A1/Ann and B2/Bob.
		RecordSetDataSource ext = new RecordSetDataSource("ext");
		assertTrue(ext.execute("create table ext_mode_src(ecode varchar(20), ename varchar(50))"));
		ext.execute("insert into ext_mode_src values('A1', 'Ann'), ('B2', 'Bob')");
	}

	/**
	 * Creates a table with the mode columns and registers it under the same id as both form and
	 * mode. It adds one OLD row that a full sync must replace.
	 */
	static void mode(int id, String table) {
		rs.execute("create table " + table + "(id int auto_increment primary key, formmodeid int, modedatacreater int,"
				+ " modedatacreatertype int, modedatacreatedate varchar(10), modedatacreatetime varchar(8),"
				+ " MODEUUID varchar(40), code varchar(20), name varchar(50))");
		rs.executeUpdate("insert into workflow_bill(id, tablename) values(?, ?)", id, table);
		rs.executeUpdate("insert into modeinfo(id, formid, modename) values(?, ?, ?)", id, id, table);
		rs.execute("insert into " + table + "(code, name) values('OLD', 'old')");
	}

	/**
	 * Lists each row as code=name/formmodeid/creator/uuid length, with null values read as empty
	 * strings.
	 */
	static String rows(String table) {
		rs.execute("select code, name, formmodeid, modedatacreater, length(MODEUUID) from " + table + " order by code, name");
		String text = "";
		while (rs.next()) {
			text += rs.getString(1) + "=" + rs.getString(2) + "/" + rs.getString(3) + "/" + rs.getString(4) + "/" + rs.getString(5) + ";";
		}
		return text;
	}

	@Test
	public void batchReplacesRowsFromTheQueryButKeepsThemOnZeroRowsOrErrors() throws Exception {
		mode(5002, "uf_mode_b");
		FormmodeDataSynBatch syn = new FormmodeDataSynBatch("ext");
		assertTrue(syn.fullSql("uf_mode_b", oa, "select ecode code, ename name from ext_mode_src", true, true));
		String synced = "A1=Ann/5002/1/36;B2=Bob/5002/1/36;";
		assertEquals(synced, rows("uf_mode_b"));

		// A query with no rows returns false and keeps the rows, and getMsg tells why.
		assertFalse(syn.fullSql("uf_mode_b", oa, "select ecode code, ename name from ext_mode_src where 1 = 0", true, true));
		assertEquals("返回的数据 0 条", syn.getMsg());
		// A failing source query also returns false and keeps the rows from the earlier sync.
		assertFalse(syn.full2Sql("uf_mode_b", oa, "select * from no_such_table", oa, true, true));
		assertEquals("数据库执行异常，请看日志", syn.getMsg());
		assertEquals(synced, rows("uf_mode_b"));

		// The source name "0" leaves the code column empty in every row.
		assertTrue(syn.full2Sql("uf_mode_b", oa, "select * from ext_mode_src", new String[] { "0", "ename" }, true, true));
		assertEquals("=Ann/5002/1/36;=Bob/5002/1/36;", rows("uf_mode_b"));
	}

	@Test
	public void serviceFullAndIncrementalSync() {
		mode(5003, "uf_mode_c");
		FormmodeDataSynService syn = new FormmodeDataSynService("ext");
		// With no rows returned, the OLD row stays in place.
		syn.fullSql("uf_mode_c", oa, "select * from ext_mode_src where 1 = 0", new String[] { "ecode", "ename" }, true);
		assertEquals("OLD=old///;", rows("uf_mode_c"));
		// full reads the named table, mapping ecode and ename onto code and name.
		syn.full("uf_mode_c", oa, "ext_mode_src", new String[] { "ecode", "ename" });
		assertEquals("A1=Ann/5003/1/36;B2=Bob/5003/1/36;", rows("uf_mode_c"));

		rs.execute("delete from uf_mode_c where code = 'B2'");
		rs.execute("update uf_mode_c set name = 'kept'");
		// Rows are matched on code against ecode. The missing B2 is added again, while with the
		// last flag false the existing A1 keeps its changed name.
		syn.increment("uf_mode_c", oa, "code", "ext_mode_src", new String[] { "ecode", "ename" }, "ecode", false);
		assertEquals("A1=kept/5003/1/36;B2=Bob/5003/1/36;", rows("uf_mode_c"));
		// With the last flag true, existing rows are updated as well, and "0" as the name source
		// empties name in both rows.
		syn.increment("uf_mode_c", oa, "code", "ext_mode_src", new String[] { "ecode", "0" }, "ecode", true);
		assertEquals("A1=/5003/1/36;B2=/5003/1/36;", rows("uf_mode_c"));
	}
}

/*
 * Runs RecordSetUtil against the main database and RecordSetDataSourceUtil against the ext data
 * source, each on tables that the test creates itself. Single rows are column-to-value maps built
 * by row. Batches are column-to-array maps built by cols, where position i in every array is row
 * i. The tests cover single and batch insert, update and insert-or-update, detail rows tied to a
 * main id, and lookups of one field, one row or a list. They also cover the empty or failed
 * answers: an empty string, an empty map or list, -1 or false.
 */
package com.selroVex.ecology.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.selroVex.ecology.common.base.MapStringUtil;

import weaver.conn.RecordSet;

public class RecordSetUtilTest {

	/**
	 * Pairs its arguments as key, value, key, value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Map<String, String> row(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** Columns: name, then its comma-separated values. */
	private static Map<String, String[]> cols(String... nameValues) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (int i = 0; i < nameValues.length; i += 2) {
			// The limit -1 keeps empty pieces, so "5,,-1" gives three values and "" gives one
			// empty value, which the id columns use to mean a new row.
			map.put(nameValues[i], nameValues[i + 1].split(",", -1));
		}
		return map;
	}

	/**
	 * Column list shared by the insert-or-update batches, where each row's id decides between
	 * update and insert.
	 */
	private static final String[] ID_NAME = { "id", "name" };

	@Test
	public void insertUpdateAndSelectOnTheHostDatabase() {
		new RecordSet().execute("create table uf_rsu(id int auto_increment primary key, name varchar(50), qty int)");
		int id = RecordSetUtil.insertMain("uf_rsu", row("name", "pen", "qty", "2"));
		assertTrue(id > 0);
		assertTrue(RecordSetUtil.updateMain("uf_rsu", row("id", "" + id, "qty", "5")));
		// With an id present, insertOrUpdateMain updates that row and returns its id; without one
		// it inserts, and the next auto-increment id is id + 1.
		assertEquals(id, RecordSetUtil.insertOrUpdateMain("uf_rsu", row("id", "" + id, "name", "ink")));
		int second = RecordSetUtil.insertOrUpdateMain("uf_rsu", row("name", "cap", "qty", "1"));
		assertEquals(id + 1, second);

		MapStringUtil line = RecordSetUtil.selectOneLine("select * from uf_rsu where id = " + id);
		assertEquals("ink", line.get("name"));
		// Both updates landed on the one row, and numbers come back as strings.
		assertEquals("5", line.get("qty"));
		assertEquals("cap", RecordSetUtil.selectOntField("select name from uf_rsu where id = " + second));
		List<MapStringUtil> list = RecordSetUtil.selectList("select * from uf_rsu order by id");
		assertEquals(2, list.size());
		// selectIsExist matches on the listed columns only and returns the id of the matching row.
		assertEquals(second, RecordSetUtil.selectIsExist("uf_rsu", new String[] { "name" }, row("name", "cap")));
	}

	@Test
	public void namedDataSourceQuotesValuesIntoTheSql() {
		// ext is a separate named data source, and its helpers take the source name first.
		new weaver.conn.RecordSetDataSource("ext").execute("create table uf_ext_rsu(id int auto_increment primary key, name varchar(50))");
		int id = RecordSetDataSourceUtil.insertMain("ext", "uf_ext_rsu", row("name", "O'Neil"));
		assertTrue(id > 0);
		// A value containing a single quote survives the insert, the select and the existence
		// check.
		assertEquals("O'Neil", RecordSetDataSourceUtil.selectOntField("ext", "select name from uf_ext_rsu where id = " + id));
		assertEquals(id, RecordSetDataSourceUtil.selectIsExist("ext", "uf_ext_rsu", new String[] { "name" }, row("name", "O'Neil")));
		id = RecordSetDataSourceUtil.insertMain("ext", "uf_ext_rsu", row("name", null));
		// A null value is stored as SQL NULL, not as an empty string or the text null.
		assertEquals("1", RecordSetDataSourceUtil.selectOntField("ext", "select count(*) from uf_ext_rsu where name is null and id = " + id));
		// The table made through ext is not visible in the main database: the having clause turns
		// a zero count into no row, for which selectOntField answers an empty string.
		assertEquals("", RecordSetUtil.selectOntField("select count(*) from information_schema.tables where table_name = 'UF_EXT_RSU' having count(*) > 0"));
	}

	@Test
	public void blankOrMinusOneIdInsertsWithANewId() {
		new RecordSet().execute("create table uf_rsu_ins(id int auto_increment primary key, name varchar(50), mainid int)");
		// A blank id and an id of -1 both insert and return the new id.
		int a = RecordSetUtil.insertOrUpdateMain("uf_rsu_ins", row("id", "", "name", "a"));
		int b = RecordSetUtil.insertOrUpdateMain("uf_rsu_ins", row("id", "-1", "name", "b"));
		assertEquals("a", RecordSetUtil.selectOntField("select name from uf_rsu_ins where id = " + a));
		assertEquals("b", RecordSetUtil.selectOntField("select name from uf_rsu_ins where id = " + b));
		// With ids a, blank and -1, the first row updates a to A, and the other two insert c and
		// d.
		assertTrue(RecordSetUtil.insertOrUpdateMainMore("uf_rsu_ins", ID_NAME, cols("id", a + ",,-1", "name", "A,c,d")));
		// The detail variant also sets mainid 7 on the rows it inserts; the updated b row keeps
		// its null mainid, so only e matches mainid = 7 below.
		assertTrue(RecordSetUtil.insertOrUpdateDetail("uf_rsu_ins", "mainid", "7", ID_NAME, cols("id", b + ",-1", "name", "B,e")));
		// In id order, a and b were inserted first, then c, d and e.
		assertEquals("A,B,c,d,e", RecordSetUtil.selectOntField("select group_concat(name order by id) from uf_rsu_ins where id > 0"));
		assertEquals("e", RecordSetUtil.selectOntField("select group_concat(name) from uf_rsu_ins where mainid = 7"));
		// No row was stored under -1 or any other id below 1.
		assertEquals("0", RecordSetUtil.selectOntField("select count(*) from uf_rsu_ins where id < 1"));

		new weaver.conn.RecordSetDataSource("ext").execute("create table uf_ext_ins(id int auto_increment primary key, name varchar(50), mainid int)");
		// The same sequence against ext must give the same results.
		a = RecordSetDataSourceUtil.insertOrUpdateMain("ext", "uf_ext_ins", row("id", "", "name", "a"));
		b = RecordSetDataSourceUtil.insertOrUpdateMain("ext", "uf_ext_ins", row("id", "-1", "name", "b"));
		assertEquals("b", RecordSetDataSourceUtil.selectOntField("ext", "select name from uf_ext_ins where id = " + b));
		assertTrue(RecordSetDataSourceUtil.insertOrUpdateMainMore("ext", "uf_ext_ins", ID_NAME, cols("id", a + ",,-1", "name", "A,c,d")));
		assertTrue(RecordSetDataSourceUtil.insertOrUpdateDetail("ext", "uf_ext_ins", "mainid", "7", ID_NAME, cols("id", b + ",-1", "name", "B,e")));
		assertEquals("A,B,c,d,e", RecordSetDataSourceUtil.selectOntField("ext", "select group_concat(name order by id) from uf_ext_ins where id > 0"));
		assertEquals("e", RecordSetDataSourceUtil.selectOntField("ext", "select group_concat(name) from uf_ext_ins where mainid = 7"));
	}

	@Test
	public void detailRowsCarryTheirMainId() {
		new RecordSet().execute("create table uf_rsu_dt1(id int auto_increment primary key, mainid int, name varchar(50), qty int)");
		// Inserts a with qty 1 and b with qty 2, each with mainid 7.
		assertTrue(RecordSetUtil.insertDetail("uf_rsu_dt1", "mainid", 7, new String[] { "name", "qty" }, cols("name", "a,b", "qty", "1,2")));
		// c is added without a mainid, so it stays out of the id list read next.
		assertTrue(RecordSetUtil.insertMainMore("uf_rsu_dt1", new String[] { "name" }, cols("name", "c")));
		// group_concat gives the two ids comma-separated, which cols splits back into the id
		// array.
		String ids = RecordSetUtil.selectOntField("select group_concat(id order by id) from uf_rsu_dt1 where mainid = 7");
		// Each row is matched by its id and gets qty 5 or 6; c has no qty and appears as c alone
		// below.
		assertTrue(RecordSetUtil.updateDetail("uf_rsu_dt1", new String[] { "id", "qty" }, cols("id", ids, "qty", "5,6")));
		assertEquals("a5,b6,c", RecordSetUtil.selectOntField("select group_concat(concat(name, qty) order by id) from uf_rsu_dt1"));
		// An empty or non-numeric main id makes insertOrUpdateDetail return false.
		assertFalse(RecordSetUtil.insertOrUpdateDetail("uf_rsu_dt1", "mainid", "", ID_NAME, cols("id", "", "name", "x")));
		assertFalse(RecordSetUtil.insertOrUpdateDetail("uf_rsu_dt1", "mainid", "x", ID_NAME, cols("id", "", "name", "x")));

		new weaver.conn.RecordSetDataSource("ext").execute("create table uf_ext_dt1(id int auto_increment primary key, mainid int, name varchar(50))");
		assertTrue(RecordSetDataSourceUtil.insertDetail("ext", "uf_ext_dt1", "mainid", 8, new String[] { "name" }, cols("name", "a,b")));
		ids = RecordSetDataSourceUtil.selectOntField("ext", "select group_concat(id order by id) from uf_ext_dt1");
		assertTrue(RecordSetDataSourceUtil.updateDetail("ext", "uf_ext_dt1", ID_NAME, cols("id", ids, "name", "A,B")));
		// The mainid 8 set at insert is kept through the name update; || concatenates the two
		// columns.
		assertEquals("8A,8B", RecordSetDataSourceUtil.selectOntField("ext", "select group_concat(mainid || name order by id) from uf_ext_dt1"));
	}

	@Test
	public void emptyAndFailedAnswers() {
		new RecordSet().execute("create table uf_rsu_none(id int auto_increment primary key, name varchar(50))");
		// On an empty result, selectOntField answers an empty string, and selectOneLine and
		// selectList answer empty collections, not null.
		assertEquals("", RecordSetUtil.selectOntField("select name from uf_rsu_none"));
		assertTrue(RecordSetUtil.selectOneLine("select * from uf_rsu_none").isEmpty());
		assertTrue(RecordSetUtil.selectList("select * from uf_rsu_none").isEmpty());
		// -1 marks both no match in selectIsExist and a failed insert, such as one naming a column
		// the table lacks.
		assertEquals(-1, RecordSetUtil.selectIsExist("uf_rsu_none", new String[] { "name" }, row("name", "x")));
		assertEquals(-1, RecordSetUtil.insertMain("uf_rsu_none", row("nosuch", "x")));
		// A non-numeric id makes the update report false and insertOrUpdateMain return -1, instead
		// of throwing.
		assertFalse(RecordSetUtil.updateMain("uf_rsu_none", row("id", "x", "name", "y")));
		assertEquals(-1, RecordSetUtil.insertOrUpdateMain("uf_rsu_none", row("id", "x", "name", "y")));
		int id = RecordSetUtil.insertMain("uf_rsu_none", row("name", " "));
		// The row holds a blank name, yet selectOneLineNotNull gives null for it.
		assertEquals(null, RecordSetUtil.selectOneLineNotNull("select * from uf_rsu_none").get("name"));
		// delete takes the whole where clause as text, keyword included.
		assertTrue(RecordSetUtil.delete("uf_rsu_none", "where id = " + id));
		// count(*) comes back as the string 0.
		assertEquals("0", RecordSetUtil.selectOntField("select count(*) from uf_rsu_none"));

		new weaver.conn.RecordSetDataSource("ext").execute("create table uf_ext_none(id int auto_increment primary key, name varchar(50))");
		assertEquals("", RecordSetDataSourceUtil.selectOntField("ext", "select name from uf_ext_none"));
		assertTrue(RecordSetDataSourceUtil.selectOneLine("ext", "select * from uf_ext_none").isEmpty());
		assertEquals(-1, RecordSetDataSourceUtil.selectIsExist("ext", "uf_ext_none", new String[] { "name" }, row("name", "x")));
		assertEquals(-1, RecordSetDataSourceUtil.insertMain("ext", "uf_ext_none", row("nosuch", "x")));
		assertFalse(RecordSetDataSourceUtil.updateMain("ext", "uf_ext_none", row("id", "x", "name", "y")));
	}
}

package com.selroVex.ecology.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.selroVex.ecology.common.base.MapStringUtil;

import weaver.conn.RecordSet;

public class RecordSetUtilTest {

	private static Map<String, String> row(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void insertUpdateAndSelectOnTheHostDatabase() {
		new RecordSet().execute("create table uf_rsu(id int auto_increment primary key, name varchar(50), qty int)");
		int id = RecordSetUtil.insertMain("uf_rsu", row("name", "pen", "qty", "2"));
		assertTrue(id > 0);
		assertTrue(RecordSetUtil.updateMain("uf_rsu", row("id", "" + id, "qty", "5")));
		assertEquals(id, RecordSetUtil.insertOrUpdateMain("uf_rsu", row("id", "" + id, "name", "ink")));
		int second = RecordSetUtil.insertOrUpdateMain("uf_rsu", row("name", "cap", "qty", "1"));
		assertEquals(id + 1, second);

		MapStringUtil line = RecordSetUtil.selectOneLine("select * from uf_rsu where id = " + id);
		assertEquals("ink", line.get("name"));
		assertEquals("5", line.get("qty"));
		assertEquals("cap", RecordSetUtil.selectOntField("select name from uf_rsu where id = " + second));
		List<MapStringUtil> list = RecordSetUtil.selectList("select * from uf_rsu order by id");
		assertEquals(2, list.size());
		assertEquals(second, RecordSetUtil.selectIsExist("uf_rsu", new String[] { "name" }, row("name", "cap")));
	}

	@Test
	public void namedDataSourceQuotesValuesIntoTheSql() {
		new weaver.conn.RecordSetDataSource("ext").execute("create table uf_ext_rsu(id int auto_increment primary key, name varchar(50))");
		int id = RecordSetDataSourceUtil.insertMain("ext", "uf_ext_rsu", row("name", "O'Neil"));
		assertTrue(id > 0);
		assertEquals("O'Neil", RecordSetDataSourceUtil.selectOntField("ext", "select name from uf_ext_rsu where id = " + id));
		assertEquals(id, RecordSetDataSourceUtil.selectIsExist("ext", "uf_ext_rsu", new String[] { "name" }, row("name", "O'Neil")));
		assertEquals("", RecordSetUtil.selectOntField("select count(*) from information_schema.tables where table_name = 'UF_EXT_RSU' having count(*) > 0"));
	}
}

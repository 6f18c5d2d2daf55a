/*
 * Exercises a few library helpers against the main database. It creates uf_example if absent,
 * inserts one row dated today, reads back the newest row, prints two date computations, and prints
 * the last name of the person id given as the first argument, or of id 1.
 */
package com.selroVex.ecology.example;

import java.util.HashMap;
import java.util.Map;

import com.selroVex.ecology.common.base.DateUtil;
import com.selroVex.ecology.db.utils.RecordSetUtil;
import com.selroVex.ecology.hr.utils.HrmUtil;

import weaver.conn.RecordSet;

/**
 * 示例：在主数据库上调用几个工具方法并打印结果
 * 参数：[人员id，默认1]
 */
public class LibraryExample {

	public static void main(String[] args) {
		// The DDL uses auto_increment and "if not exists", so the main database must accept that
		// dialect; each rerun keeps the table and adds one more row.
		new RecordSet().execute("create table if not exists uf_example(id int auto_increment primary key, name varchar(100), createdate varchar(10))");
		Map<String, String> data = new HashMap<String, String>();
		data.put("name", "example");
		data.put("createdate", DateUtil.todayDate());
		int id = RecordSetUtil.insertMain("uf_example", data);
		System.out.println("RecordSetUtil.insertMain(uf_example) -> " + id);
		System.out.println("RecordSetUtil.selectOneLine -> " + RecordSetUtil.selectOneLine("select * from uf_example where id = (select max(id) from uf_example)").getMap());
		System.out.println("DateUtil.differentDays(2024-01-01, 2024-03-01) -> " + DateUtil.differentDays("2024-01-01", "2024-03-01"));
		System.out.println("DateUtil.days2time(1.5) -> " + DateUtil.days2time(1.5));
		String userid = args.length > 0 ? args[0] : "1";
		System.out.println("HrmUtil.getLastname(" + userid + ") -> " + HrmUtil.getLastname(userid));
	}
}

/*
 * Copies rows from a query, run on the data source named by dbName, into a local form-mode table,
 * and never updates rows in place. Optionally, it first truncates the table, then inserts the rows
 * in one batch. Each inserted row starts with six fixed mode columns: the mode id, creator 1,
 * creator type 0, the current date, the current time and a random UUID. The mapped field values
 * follow. `full` and `full2` are wrappers that select the whole source table with both flags on.
 * `msg` is cleared at the start of each sync and explains a false result.
 * `fullDataNeedAdd2Override` is a per-row hook that subclasses can override to filter what gets
 * inserted.
 */
package com.selroVex.ecology.mode.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import weaver.conn.BatchRecordSet;
import weaver.conn.RecordSet;
import weaver.general.TimeUtil;

/**
 * <pre>
 * Title: 建模数据同步
 *
 * Description:  全量同步(无更新的处理方式)
 * </pre>
 */
public class FormmodeDataSynBatch {
	/**
	 * 同步的数据源地址值
	 */
	private String dbName = "";
	/**
	 * 错误时返回的消息信息
	 */
	private String msg = "";

	/**
	 * Leaves dbName at its initial value; set it with setDbName before syncing if a specific
	 * source is needed.
	 */
	public FormmodeDataSynBatch() {
	}

	/**
	 * Constructor
	 * 
	 * @param dbName 数据源地址值
	 */
	public FormmodeDataSynBatch(String dbName) {
		// The name is passed as the second argument of executeSql for every source query.
		this.dbName = dbName;
	}

	/**
	 * 全量同步数据（没有进行更新处理，是直接删除，再插入）
	 * 
	 * @param tableName 连接数据源的表名
	 * @param fieldArr 连接数据源的字段数组
	 * @param ehrTableName 数据源表名
	 */
	public void full(String tableName, String[] fieldArr, String ehrTableName) throws Exception {
		// Because it selects every column, each name in fieldArr must exist as a column in the
		// source table.
		String sqlEhr = "select * from " + ehrTableName;
		this.fullSql(tableName, fieldArr, sqlEhr, true, true);
	}

	/**
	 * 全量同步数据（没有进行更新处理，是直接删除，再插入）
	 * 
	 * @param tableName 连接数据源的表名
	 * @param fieldArr 连接数据源的字段数组
	 * @param sqlEhr 同步sql查询语句
	 * @param exceptionBlock 查询结果为0条时是否直接返回（不删除旧数据）
	 * @param isDeleteOld 插入前是否删除旧的数据（注意：删除是所有的,包含删除不是由本工具同步产生的数据）
	 */
	public boolean fullSql(String tableName, String[] fieldArr, String sqlEhr, boolean exceptionBlock, boolean isDeleteOld) throws Exception {
		// Cleared here so that a message from an earlier call is not reported after this one.
		msg = "";
		// 获取数据源源数据
		RecordSet rsEhr = new RecordSet();
		if (!rsEhr.executeSql(sqlEhr, dbName)) {
			msg = "数据库执行异常，请看日志";
			return false;
		}
		// With exceptionBlock on, an empty source returns false before the truncate, so old rows
		// survive. With it off, the table is truncated, and the method later returns false because
		// nothing was inserted.
		if (exceptionBlock && rsEhr.getCounts() == 0) {
			msg = "返回的数据 0 条";// 为了保护旧的数据，查询的数据是0条时，直接退出，旧的数据不要被删掉
			return false;
		}
		if (isDeleteOld) {
			// 清空旧数据
			RecordSet rs = new RecordSet();
			// Truncate removes every row in the table, including rows that this class did not
			// insert.
			String sqlDelete = "truncate table " + tableName; // 清空易办公表
			rs.execute(sqlDelete);
		}
		// 循环放入插入的数据
		FormmodeUtil formmodeUtil = new FormmodeUtil();
		String formmodeid = formmodeUtil.getModeidName4Table(tableName);
		// Date and time are read once, so all rows in one run share the same timestamp.
		String nowDate = TimeUtil.getCurrentDateString();
		String nowTime = TimeUtil.getOnlyCurrentTimeString();

		String insertField = "formmodeid, modedatacreater, modedatacreatertype, modedatacreatedate, modedatacreatetime, MODEUUID";
		String insertPlaceholder = "?, ?, ?, ?, ?, ?";
		// For example, fieldArr {"a","b"} gives eight columns and eight placeholders, the six
		// fixed ones first.
		for (int i = 0; i < fieldArr.length; i++) {
			insertField += ", " + fieldArr[i];
			insertPlaceholder += ", ?";
		}
		String sqlInsert = "insert into " + tableName + "(" + insertField + ") values(" + insertPlaceholder + ")";
		List<List<Object>> listBatch = new ArrayList<List<Object>>();
		while (rsEhr.next()) {
			List<Object> listData = new ArrayList<Object>();
			listData.add(formmodeid);
			listData.add(1);
			listData.add(0);
			listData.add(nowDate);
			listData.add(nowTime);
			// A fresh UUID is made for each row, so rows are never given the same MODEUUID.
			listData.add(UUID.randomUUID().toString());
			for (int i = 0; i < fieldArr.length; i++) {
				// Values are read from the source using the local column names, so the names must
				// match on both sides; full2Sql allows them to differ.
				listData.add(rsEhr.getString(fieldArr[i]));
			}
			// Only rows the hook accepts reach the batch.
			if (this.fullDataNeedAdd2Override(listData)) {
				listBatch.add(listData);
			}
		}
		boolean isOK = true;
		// The result is false when no row was kept, even though the truncate may already have run.
		if (listBatch.size() > 0) {// 有要插入的数据时直接执行，没有就不执行了
			try {
				BatchRecordSet brs = new BatchRecordSet();
				brs.executeBatchSql(sqlInsert, listBatch);
			} catch (Exception e) {
				isOK = false;
				throw e;
			}
		} else {
			isOK = false;
		}
		return isOK;
	}

	/**
	 * 全量同步数据,oa数据库字段和连接表的字段个数不一致时使用（处理后数据还是先删除再追加，没有做更新的操作）
	 * 
	 * @param oaTableName 连接数据源本系统的表名
	 * @param oaFieldArr 连接数据源的字段数组
	 * @param ehrTableName 连接数据源表名称
	 * @param ehrFieldArr 连接数据源字段数组 ，ehrFieldArr.length=oaFieldArr.length
	 */
	public void full2(String oaTableName, String[] oaFieldArr, String ehrTableName, String[] ehrFieldArr) throws Exception {
		// Same wrapper as `full`, but for when the source columns are named differently from the
		// local ones.
		String sqlEhr = "select * from " + ehrTableName;
		this.full2Sql(oaTableName, oaFieldArr, sqlEhr, ehrFieldArr, true, true);
	}

	/**
	 * oa数据库字段和连接表的字段个数不一致时使用（处理后数据还是先删除再追加，没有做更新的操作）
	 * 
	 * @param oaTableName 连接数据源本系统的表名
	 * @param oaFieldArr 连接数据源的字段数组
	 * @param sqlEhr 同步sql语句
	 * @param ehrFieldArr 连接数据源字段数组 ，ehrFieldArr.length=oaFieldArr.length
	 * @param exceptionBlock 没有同步获取到数据时是否直接返回（不删除旧数据）
	 * @param isDeleteOld 插入前是否删除旧的数据（注意：删除是所有的,包含删除不是由本工具同步产生的数据）
	 * @return 同步处理是否完成
	 */
	public boolean full2Sql(String oaTableName, String[] oaFieldArr, String sqlEhr, String[] ehrFieldArr, boolean exceptionBlock, boolean isDeleteOld) throws Exception {
		msg = "";
		// 获取数据源的数据
		RecordSet rsEhr = new RecordSet();
		if (!rsEhr.executeSql(sqlEhr, dbName)) {
			msg = "数据库执行异常，请看日志";
			return false;
		}
		if (exceptionBlock && rsEhr.getCounts() == 0) {
			msg = "返回的数据 0 条";// 为了保护旧的数据，查询的数据是0条时，直接退出，旧的数据不要被删掉
			return false;
		}
		if (isDeleteOld) {
			// 清空旧数据
			RecordSet rs = new RecordSet();
			String sqlDelete = "truncate table " + oaTableName; // 清空易办公表
			rs.execute(sqlDelete);
		}
		// 循环放入插入的数据
		FormmodeUtil formmodeUtil = new FormmodeUtil();
		String formmodeid = formmodeUtil.getModeidName4Table(oaTableName);
		String nowDate = TimeUtil.getCurrentDateString();
		String nowTime = TimeUtil.getOnlyCurrentTimeString();

		String insertField = "formmodeid, modedatacreater, modedatacreatertype, modedatacreatedate, modedatacreatetime, MODEUUID";
		String insertPlaceholder = "?, ?, ?, ?, ?, ?";
		// Local column names come from oaFieldArr while values come from ehrFieldArr at the same
		// index, so the two arrays pair up by position.
		for (int i = 0; i < oaFieldArr.length; i++) {
			insertField += ", " + oaFieldArr[i];
			insertPlaceholder += ", ?";
		}
		String sqlInsert = "insert into " + oaTableName + "(" + insertField + ") values(" + insertPlaceholder + ")";
		List<List<Object>> listBatch = new ArrayList<List<Object>>();
		while (rsEhr.next()) {
			List<Object> listData = new ArrayList<Object>();
			listData.add(formmodeid);
			listData.add(1);
			listData.add(0);
			listData.add(nowDate);
			listData.add(nowTime);
			listData.add(UUID.randomUUID().toString());
			for (int i = 0; i < ehrFieldArr.length; i++) {
				// The entry "0" marks a local column with no source; an empty string is inserted.
				// For example, oa {name, dept} with ehr {"fullname","0"} gives name=fullname and
				// dept="".
				if ("0".equals(ehrFieldArr[i])) {
					listData.add("");
				} else {
					listData.add(rsEhr.getString(ehrFieldArr[i]));
				}
			}
			if (this.fullDataNeedAdd2Override(listData)) {
				listBatch.add(listData);
			}
		}
		boolean isOK = true;
		if (listBatch.size() > 0) {// 有要插入的数据时直接执行，没有就不执行了
			try {
				BatchRecordSet brs = new BatchRecordSet();
				brs.executeBatchSql(sqlInsert, listBatch);
			} catch (Exception e) {
				isOK = false;
				throw e;
			}
		} else {
			isOK = false;
		}
		return isOK;
	}

	/**
	 * 获取的数据是否需要放到待插入中做为插入的数据 <br>
	 * 全量同步数据注意一点：如果插入的数据在同步数据中不存在，那将会被删掉了,数据将会被删除
	 * 
	 * @param listData 待插入的一行数据
	 * @return true时放入待插入数据
	 */
	public boolean fullDataNeedAdd2Override(List<Object> listData) {
		// The default keeps every row. A row a subclass drops is not re-inserted, so after a
		// truncate it is gone from the table.
		return true;
	}

	/**
	 * Empty after a successful call; otherwise it holds the reason for the last false return,
	 * which is either a query failure or zero rows.
	 */
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

}

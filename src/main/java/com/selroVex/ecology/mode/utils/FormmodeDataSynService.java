package com.selroVex.ecology.mode.utils;

import com.weaver.general.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import weaver.conn.RecordSet;
import weaver.conn.RecordSetDataSource;

/**
 * <pre>
 * Title: 建模数据同步
 *
 * Description:  全量同步与增量同步
 * </pre>
 */
public class FormmodeDataSynService {

	private RecordSetDataSource rds = null;// 外部数据源
	private RecordSet rs = new RecordSet();// 本系统的数据源

	public FormmodeDataSynService(String outDataFlag) {
		rds = new RecordSetDataSource(outDataFlag);
	}

	/**
	 * 全量同步处理，先删除再插入
	 * 
	 * @param oaTablename 本系统表
	 * @param oaFieldArr 本系统表字段数组
	 * @param outTablename 外部数据库表
	 * @param outFieldArr 外部表字段数组，注意：必须与本系统数组字段一一对应
	 */
	public void full(String oaTablename, String[] oaFieldArr, String outTablename, String[] outFieldArr) {
		this.full(oaTablename, oaFieldArr, outTablename, outFieldArr, true);
	}

	/**
	 * 全量同步处理，先删除再插入
	 * 
	 * @param oaTablename 本系统表名
	 * @param oaFieldArr 本系统表字段数组
	 * @param outTablename 外部数据库表
	 * @param outFieldArr 外部表字段数组，注意：必须与本系统数组字段一一对应
	 * @param exceptionBlock 是否屏蔽外部查询时查询条数为0时的异常
	 */
	public void full(String oaTablename, String[] oaFieldArr, String outTablename, String[] outFieldArr, boolean exceptionBlock) {
		// 外部数据库数据源
		String sql_out = "select * from " + outTablename;
		this.fullSql(oaTablename, oaFieldArr, sql_out, outFieldArr, exceptionBlock);
	}

	/**
	 * 全量同步处理，先删除再插入
	 * 
	 * @param oaTablename 本系统表名
	 * @param oaFieldArr 本系统表字段数组
	 * @param sql_out 外部sql语句
	 * @param outFieldArr 外部表字段数组
	 * @param exceptionBlock 查询时抛出的条数为0异常，为true时不会进入删除数据的逻辑
	 */
	public void fullSql(String oaTablename, String[] oaFieldArr, String sql_out, String[] outFieldArr, boolean exceptionBlock) {
		// 取基础数据
		FormmodeUtil formmodeUtil = new FormmodeUtil();
		String formmodeid = formmodeUtil.getModeidName4Table(oaTablename);
		String nowDate = TimeUtil.getCurrentDateString();
		String nowTime = TimeUtil.getOnlyCurrentTimeString();
		// The external query runs before any local change; the module id and timestamps are fixed
		// once per run.
		rds.execute(sql_out);
		// 查询条数为0时，就停止执行了，这样不会进入删除的逻辑
		if (exceptionBlock && rds.getCounts() == 0) {
			return;
		}
		// delete removes all rows, including ones not created by sync, and rows are then inserted
		// one at a time without a transaction, so a failure partway leaves a partial table.
		String sql = "delete from " + oaTablename;
		rs.execute(sql);
		// 清空完内容后，就全部插入处理
		String insertPlaceHold = "";
		String insertField = "";
		// Here the mapped fields come first and the six fixed columns last, the reverse of
		// FormmodeDataSynBatch; obj below follows this order.
		for (int i = 0; i < oaFieldArr.length; i++) {
			insertField += oaFieldArr[i] + ",";
			insertPlaceHold += "?,";
		}
		insertField += "formmodeid, modedatacreater, modedatacreatertype, modedatacreatedate, modedatacreatetime, MODEUUID";
		insertPlaceHold += "?, ?, ?, ?, ?, ?";
		String sql_Insert = "insert into " + oaTablename + "(" + insertField + ") values(" + insertPlaceHold + ")";
		List<Object[]> listData = new ArrayList<Object[]>();
		while (rds.next()) {
			// 插入的数据
			Object[] obj = new Object[6 + outFieldArr.length];
			int fieldLengt = outFieldArr.length;
			for (int i = 0; i < outFieldArr.length; i++) {
				// An outFieldArr entry "0" writes an empty string to the matching local column
				// instead of reading the external column.
				if ("0".equals(outFieldArr[i])) {
					obj[i] = "";
				} else {
					obj[i] = rds.getString(outFieldArr[i]);
				}
			}
			obj[fieldLengt] = formmodeid;
			obj[fieldLengt + 1] = 1;
			obj[fieldLengt + 2] = 0;
			obj[fieldLengt + 3] = nowDate;
			obj[fieldLengt + 4] = nowTime;
			obj[fieldLengt + 5] = UUID.randomUUID().toString();
			listData.add(obj);
			// Each row is inserted as soon as it is read; finishFull only gets the list
			// afterwards.
			this.executeFullSql(rs, sql_Insert, obj);
		}
		this.finishFull(listData);
	}

	/**
	 * 执行插入
	 *
	 * @param rs 本系统数据源
	 * @param sql 插入的sql语句
	 * @param obj sql语句的值的数组
	 */
	public void executeFullSql(RecordSet rs, String sql, Object[] obj) {
		rs.executeUpdate(sql, obj);
	}

	/**
	 * 完成处理后处理
	 *
	 * @param listData 插入的内容数据集合
	 */
	public void finishFull(List<Object[]> listData) {

	}

	/*---------------------------------------增量同步-------------------------------*/

	/**
	 * 
	 * 增量同步处理
	 * 
	 * @param oaTablename 本系统表名称
	 * @param oaFieldArr 本系统字段数组
	 * @param oaMainField 本系统主字段
	 * @param outTablename 外部表名称
	 * @param outFieldArr 外部字段数组，注意必须跟本系统字段数组一一对应
	 * @param outMainField 外部主字段
	 * @param needUpdate 本系统的数据在对比时发现存溪时是否强制更新
	 */
	public void increment(String oaTablename, String[] oaFieldArr, String oaMainField, String outTablename, String[] outFieldArr, String outMainField, boolean needUpdate) {
		// 外部sql查询语句
		String sql_out = "select * from " + outTablename;
		this.incrementSql(oaTablename, oaFieldArr, oaMainField, sql_out, outFieldArr, outMainField, needUpdate);
	}

	/**
	 * 
	 * 增量同步处理
	 * 
	 * @param oaTablename 本系统表名称
	 * @param oaFieldArr 本系统字段数组
	 * @param oaMainField 本系统主字段
	 * @param sql_out 外部查询的sql语句
	 * @param outFieldArr 外部表字段数组，本系统字段数组长度跟外部字段数组长度必须一致
	 * @param outMainField 外部主字段
	 * @param needUpdate 本系统的数据在对比时发现存溪时是否强制更新
	 */
	public void incrementSql(String oaTablename, String[] oaFieldArr, String oaMainField, String sql_out, String[] outFieldArr, String outMainField, boolean needUpdate) {
		// 外部sql查询语句
		this.incrementSql(oaTablename, "", oaFieldArr, oaMainField, sql_out, outFieldArr, outMainField, needUpdate);
	}

	/**
	 * 
	 * 增量同步处理
	 * 
	 * @param oaTablename 本系统表名称
	 * @param oaWhere 本系统查询的附加条件
	 * @param oaFieldArr 本系统字段数组
	 * @param oaMainField 本系统主字段
	 * @param sql_out 外部查询的sql语句
	 * @param outFieldArr 外部表字段数组，注意本系统数组长度跟外部数组长度一一对应
	 * @param outMainField 外部主字段
	 * @param needUpdate 本系统的数据在对比时发现存溪时是否强制更新
	 */
	public void incrementSql(String oaTablename, String oaWhere, String[] oaFieldArr, String oaMainField, String sql_out, String[] outFieldArr, String outMainField, boolean needUpdate) {
		// 外部数据库数据源
		rds.execute(sql_out);
		FormmodeUtil formmodeUtil = new FormmodeUtil();
		String formmodeid = formmodeUtil.getModeidName4Table(oaTablename);
		String nowDate = TimeUtil.getCurrentDateString();
		String nowTime = TimeUtil.getOnlyCurrentTimeString();
		// oaWhere is appended verbatim after the table name, so it must be empty or start with
		// "where".
		String sql_sel_oa = "select " + oaMainField + " from " + oaTablename + " " + oaWhere;
		rs.execute(sql_sel_oa);
		List<String> listOaMain = new ArrayList<String>();
		// Local keys are compared as strings with List.contains, so each lookup scans the whole
		// list; keys must match the external key text exactly.
		while (rs.next()) {
			listOaMain.add(rs.getString(1));// 注意，只有一个字段值，只能是主字段值
		}
		String insertPlaceHold = "";
		String insertField = "";
		String updateField = "";
		for (int i = 0; i < oaFieldArr.length; i++) {
			insertField += oaFieldArr[i] + ",";
			insertPlaceHold += "?,";
			updateField += oaFieldArr[i] + "=?,";
		}
		insertField += "formmodeid, modedatacreater, modedatacreatertype, modedatacreatedate, modedatacreatetime, MODEUUID";
		insertPlaceHold += "?, ?, ?, ?, ?, ?";
		// Drops the trailing comma; an empty oaFieldArr makes substring(0, -1) throw.
		updateField = updateField.substring(0, updateField.length() - 1);
		String sql_Insert = "insert into " + oaTablename + "(" + insertField + ") values(" + insertPlaceHold + ")";
		String sql_Update = "update " + oaTablename + " set " + updateField + " where " + oaMainField + "=?";
		List<Object[]> listInsertData = new ArrayList<Object[]>();
		List<Object[]> listUpdateData = new ArrayList<Object[]>();
		while (rds.next()) {
			String mainVal = rds.getString(outMainField);
			if (listOaMain.contains(mainVal)) {// 当本系统中已经有的直接进行更新
				if (needUpdate) {
					// 更新的数据
					Object[] obj = new Object[outFieldArr.length + 1];
					for (int i = 0; i < outFieldArr.length; i++) {
						if ("0".equals(outFieldArr[i])) {
							obj[i] = "";
						} else {
							obj[i] = rds.getString(outFieldArr[i]);
						}
					}
					obj[outFieldArr.length] = mainVal;
					listUpdateData.add(obj);
					// An update that matches several local rows with the same key changes all of
					// them.
					this.executeIncrementUpdateSql(rs, sql_Update, obj);
				}
			} else {// 当本系统中没有的直接进行插入
					// 插入的数据
				Object[] obj = new Object[6 + outFieldArr.length];
				int fieldLengt = outFieldArr.length;
				for (int i = 0; i < outFieldArr.length; i++) {
					if ("0".equals(outFieldArr[i])) {
						obj[i] = "";
					} else {
						obj[i] = rds.getString(outFieldArr[i]);
					}
				}
				obj[fieldLengt] = formmodeid;
				obj[fieldLengt + 1] = 1;
				obj[fieldLengt + 2] = 0;
				obj[fieldLengt + 3] = nowDate;
				obj[fieldLengt + 4] = nowTime;
				obj[fieldLengt + 5] = UUID.randomUUID().toString();
				listInsertData.add(obj);
				this.executeIncrementInsertSql(rs, sql_Insert, obj);
			}
		}
		this.finishIncrement(listInsertData, listUpdateData);
	}

	/**
	 * 增量更新操作时的sql语句执行
	 *
	 * @param rs 本系统数据源
	 * @param sql 更新语句，例子：update abc set a=?,b=? where id=?
	 * @param obj sql参数对应的值
	 */
	public void executeIncrementUpdateSql(RecordSet rs, String sql, Object[] obj) {
		rs.executeUpdate(sql, obj);
	}

	/**
	 * 增量插入操作时的sql语句执行
	 *
	 * @param rs 本系统数据源
	 * @param sql 插入语句，例子：insert into abc(a,b,c) values(?,?,?)
	 * @param obj sql参数对应的值
	 */
	public void executeIncrementInsertSql(RecordSet rs, String sql, Object[] obj) {
		rs.executeUpdate(sql, obj);
	}

	/**
	 * 完成处理后处理
	 *
	 * @param listInsertData 插入的内容数据集合，注意，集合里面是obj[]，
	 * @param listUpdateData 更新的内容数据集合，注意，集合里面是obj[]，增量更新时跟外面sql的传入的参数对应时要进行处理
	 */
	public void finishIncrement(List<Object[]> listInsertData, List<Object[]> listUpdateData) {

	}
}

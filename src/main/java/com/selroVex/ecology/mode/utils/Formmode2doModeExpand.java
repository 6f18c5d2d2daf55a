/*
 * Builds the parameter map that starts a workflow from one form-mode record. The map holds the
 * import type, the custom id, the `User` for the given id and a `RequestInfo`. That `RequestInfo`
 * carries the main-table row (the one whose id equals billid) as name/value properties. It also
 * carries every detail table of the form, each holding the rows whose mainid equals billid, as
 * rows of name/value cells. The short overload looks up the mode id from the table name and fills
 * the other arguments with fixed defaults.
 */
package com.selroVex.ecology.mode.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import weaver.conn.RecordSet;
import weaver.hrm.User;
import weaver.hrm.UserManager;
import weaver.soa.workflow.request.Cell;
import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.DetailTableInfo;
import weaver.soa.workflow.request.MainTableInfo;
import weaver.soa.workflow.request.Property;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.Row;

/**
 * <pre>
 * Title: 建模触发流程相关 
 * </pre>
 */
public class Formmode2doModeExpand {

	/**
	 * Shortcut that always runs as user 1 with import type 1 and custom id "0"; use the
	 * six-argument overload when these must differ.
	 */
	public Map<String, Object> getModeExpandParam(String tablename, String billid) {
		FormmodeUtil formmodeUtil = new FormmodeUtil();
		String modeid = formmodeUtil.getModeidName4Table(tablename);
		int userid = 1;
		int importtype=1;
		String customid = "0";
		return this.getModeExpandParam(tablename, billid, modeid, userid,importtype,customid);
	}
	/**
	 * 建模触发流程参数处理
	 * 
	 * @param tablename 建模主表名称
	 * @param billid 建模主表数据id值
	 * @param modeid 建模模块id
	 * @param userid 当前用户id
	 * @param importtype 导入类型
	 * @param customid 导入配置customid
	 */
    public Map<String, Object> getModeExpandParam(String tablename, String billid,String modeid, int userid,int importtype, String customid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("importtype", importtype);
		param.put("customid", customid);
		// 设置当前用户信息对象
		UserManager manager = new UserManager();
		// The user is looked up with login type "1".
		User user = manager.getUserByUserIdAndLoginType(userid, "1");
		param.put("user", user);
		// 设置流程路径信息
		RequestInfo requestInfo = new RequestInfo();
		param.put("RequestInfo", requestInfo);
		// `RequestInfo` takes ids as strings, so the int user id is turned into text here.
		requestInfo.setCreatorid(userid+ "");// 人员id(SysID)
		requestInfo.setLastoperator(userid+ "");// 当前操作人(SysID)
		requestInfo.setRequestid(billid);// 建模表数主据
		requestInfo.setWorkflowid(modeid);// 流程模板路径ID，或者说对应的建模模块id
		RecordSet rs = new RecordSet();
		String sql = "";
		// 设置建模表（主表）值
		sql = "select * from " + tablename + " where id = ?";
		// On a failed main-table query the method returns null rather than an empty map, so
		// callers must check for null.
		if (!rs.executeQuery(sql, billid)) {
			rs.writeLog("查询主表字段值失败：" + sql);
			return null;
		}
		MainTableInfo maintableinfo = new MainTableInfo();
		requestInfo.setMainTableInfo(maintableinfo);

		String[] columnName = rs.getColumnName();// 返回值：columnName[]：字段值数组
		String key = "";
		String value = "";
		// The array is sized to the column count before the row is read; if no row has this id,
		// every slot stays null and the array is still set on the main table.
		Property[] properties = new Property[columnName.length];
		if (rs.next()) {
			for (int i = 0; i < columnName.length; i++) {
				key = columnName[i];
				value = rs.getString(key);
				Property property = new Property();
				property.setName(key);
				property.setValue(value);
				properties[i] = property;
			}
		}
		maintableinfo.setProperty(properties);

		// 设置建模表（明细表）值
		Map<Integer, String> mapDetail = new TreeMap<Integer, String>();
		FormmodeUtil formmodeUtil = new FormmodeUtil();
		String formid = formmodeUtil.getFormid4Tablename(tablename);// 老的易办公的表单ID
		// The TreeMap keeps the detail tables sorted by orderid; a second table with the same
		// orderid replaces the first.
		sql = "select orderid,tablename from workflow_billdetailtable  where billid = " + formid+" order by orderid";
		rs.execute(sql);
		while (rs.next()) {
			mapDetail.put(rs.getInt("orderid"), rs.getString("tablename"));
		}
		DetailTableInfo detailTableInfo = new DetailTableInfo();
		requestInfo.setDetailTableInfo(detailTableInfo);
		// There is one slot per distinct orderid found for the form.
		DetailTable[] detailTableArr = new DetailTable[mapDetail.size()];
		// 存在明细表，循环设置明细表信息
		int index = 0;
		if (!mapDetail.isEmpty()) {
			Iterator<Entry<Integer, String>> entryIterator = mapDetail.entrySet().iterator();
			while (entryIterator.hasNext()) {
				Entry<Integer, String> entry = entryIterator.next();
				String tablenameDt = entry.getValue();
				sql = "select * from " + tablenameDt + " where mainid = ?";
				rs.executeQuery(sql, billid);
				DetailTable detailTable = new DetailTable();
				// Slots are taken in orderid order, so orderid values may start at 0 or have gaps.
				detailTableArr[index++] = detailTable;
				// 设置行
				Row[] rowArr = new Row[rs.getCounts()];
				// The column names are re-read for each detail table, because each table has its
				// own columns.
				columnName = rs.getColumnName();
				int columnLen = columnName.length;
				// The index starts at -1 so that the first increment gives slot 0; rows fill slots
				// 0 through getCounts()-1.
				int rowIndex = -1;
				while (rs.next()) {
					rowIndex++;
					Cell[] cellArr = new Cell[columnLen];
					Row row = new Row();
					rowArr[rowIndex] = row;
					for (int i = 0; i < columnLen; i++) {
						key = columnName[i];
						value = rs.getString(key);
						Cell cell = new Cell();
						cell.setName(key);
						cell.setValue(value);
						cellArr[i] = cell;
					}
					row.setCell(cellArr);// 对行设置单元格值
				}
				detailTable.setRow(rowArr);// 对明细表设置行值
			}
		}
		// Detail tables sit in orderid order, the order of the TreeMap's keys.
		detailTableInfo.setDetailTable(detailTableArr);
		// Callers read the entries under the keys "importtype", "customid", "user" and
		// "RequestInfo".
		return param;
	}
}

/*
 * Helpers that read and write the main and detail tables of a RequestInfo as maps keyed by
 * lower-cased field names. The getters build fresh maps from properties or cells. The setters
 * lower-case the caller's keys and overwrite only fields that already exist and whose new value is
 * non-null, so unknown keys are dropped. The AdaptForm methods take a 1-based detail-table index
 * and subtract one before looking up the table, while row indexes stay 0-based.
 */
package com.selroVex.ecology.workflow.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.soa.workflow.request.Cell;
import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.DetailTableInfo;
import weaver.soa.workflow.request.MainTableInfo;
import weaver.soa.workflow.request.Property;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.Row;

/**
 * 自定义动作中一些重复的方法工具类
 *
 */
public class ActionUtils {

	public void next() {
	}
	
	
	/**
	 * 获取流程中的主表数据，key为主表字段名称，全部小写。如果值不存在，value是null
	 * @param requestInfo
	 * @return Map<key为主表字段名称，全部小写，value是对应的值>
	 */
	public Map<String, String> getMainData(RequestInfo requestInfo) {
		Map<String, String> map = new HashMap<String, String>();
		MainTableInfo maintableinfo = requestInfo.getMainTableInfo();
		Property[] properties = maintableinfo.getProperty();
		for (int i = 0; i < properties.length; i++) {
			// Names that differ only in case collide, and the later property wins.
			map.put(properties[i].getName().toLowerCase(), properties[i].getValue());
		}
		return map;
	}
	
	
	/**
	 * 设置流程中的主表数据
	 * @param requestInfo
	 * @param mapData 要设置的数据，key为主表字段名称，全部小写。原值不存在，则不设置
	 */
	public void setMainData(RequestInfo requestInfo, Map<String, String> mapData) {
		Map<String, String> map = new HashMap<String, String>();
		for(Map.Entry<String, String> entry : mapData.entrySet()) {
			// Keys that differ only in case collapse to one entry, and which value is kept follows
			// the caller map's iteration order.
			map.put(entry.getKey().toLowerCase(), entry.getValue());
		}
		MainTableInfo maintableinfo = requestInfo.getMainTableInfo();
		Property[] properties = maintableinfo.getProperty();
		for (int i = 0; i < properties.length; i++) {
			Property p = properties[i];
			String val = map.get(p.getName().toLowerCase());
			// A null value never clears a field, while an empty string is written like any other
			// value.
			if(val != null) {
				p.setValue(val);
			}
		}
	}
	
	
	
	
	
	/**
	 * 获取Map中的数据，会去除空格，如果不存在则是null
	 * @param map 数据源
	 * @param key 不区分大小写
	 * @return
	 */
	public String getMapValue(Map<String, String> map, String key) {
		if(key != null) {
			// Lower-casing the key matches the keys produced by getMainData and getDetailData; for
			// example, " Amount " looks up "amount".
			key = key.toLowerCase().trim();
		}
		String val = map.get(key);
		if(val != null) {
			val = val.trim();
		}
		return val;
	}
	/**
	 * 获取Map中的数据，会去除空格，如果不存在则是""
	 * @param map 数据源
	 * @param key 不区分大小写
	 * @return
	 */
	public String getMapValueNotNull(Map<String, String> map, String key) {
		// Unlike getMapValue, a null map and a missing key both give "".
		if(map == null) {
			return "";
		}
		if(key != null) {
			key = key.toLowerCase().trim();
		}
		String val = map.get(key);
		if(val == null) {
			val = "";
		}
		return val.trim();
	}
	
	
	

	
	
	/**
	 * 获取明细表数据，按照页面模板中明细顺序
	 * key为列名称，全部小写。如果值不存在，value是null
	 * @param  detailIndex 明细数字，从0开始
	 * @return
	 */
	@Deprecated
	public List<Map<String, String>> getDetailData(RequestInfo requestInfo, int detailIndex) {
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		DetailTableInfo detailTableInfo = requestInfo.getDetailTableInfo();
		// detailIndex is 0-based here; getDetailDataAdaptForm calls this with its 1-based index
		// minus one.
		DetailTable detailTable = detailTableInfo.getDetailTable(detailIndex);
		Row[] rowArr = detailTable.getRow();
		for (int i = 0; i < rowArr.length; i++) {
			Row row = rowArr[i];
			Cell[] cellArr = row.getCell();
			Map<String, String> map = new HashMap<String, String>();
			// Each row gets its own map, which is added to the list before it is filled.
			list.add(map);
			for (int j = 0; j < cellArr.length; j++) {
				Cell cell = cellArr[j];
				map.put(cell.getName().toLowerCase(), cell.getValue());
			}
		}
		return list;
	}
	
	
	/**
	 * 获取明细表数据，适应表单中的明细排序
	 * key为列名称，全部小写。如果值不存在，value是null
	 * @param  detailIndex 明细数字，从1开始
	 * @return
	 */
	public List<Map<String, String>> getDetailDataAdaptForm(RequestInfo requestInfo, int detailIndex) {
		// Form numbering starts at 1, so detail 1 reads table 0.
		detailIndex = detailIndex - 1;
		return getDetailData(requestInfo, detailIndex);
	}
	
	/**
	 * 设置明细表数据
	 * @param detailIndex 明细数字，从1开始
	 * @param rowIndex 从0开始
	 * @param mapData 要设置的数据，key为明细表字段名称，不区分大小写。原值不存在，则不设置
	 */
	public void setDetailDataAdaptForm(RequestInfo requestInfo, int detailIndex,int rowIndex
			, Map<String, String> mapData) {
		Map<String, String> map = new HashMap<String, String>();
		for(Map.Entry<String, String> entry : mapData.entrySet()) {
			map.put(entry.getKey().toLowerCase(), entry.getValue());
		}
		
		// Only the table index is shifted; rowIndex is used as given, 0-based.
		detailIndex = detailIndex - 1;
		
		DetailTableInfo detailTableInfo = requestInfo.getDetailTableInfo();
		DetailTable detailTable = detailTableInfo.getDetailTable(detailIndex);
		
		Row[] rowArr = detailTable.getRow();
		Row row = rowArr[rowIndex];
		Cell[] cellArr = row.getCell();
		for (int j = 0; j < cellArr.length; j++) {
			Cell cell = cellArr[j];
			String val = map.get(cell.getName().toLowerCase());
			if(val != null) {
				cell.setValue(val);
			}
		}
	}
	
	
	/**
	 * 获取对应流程的主表名称
	 * @param requestInfo
	 * @return
	 */
	public String getTableName(RequestInfo requestInfo) {
		// The bill table name comes from the request manager, and UpdateLcStatusAction uses it as
		// the table to update.
		return requestInfo.getRequestManager().getBillTableName();
	}
}

/*
 * Static helpers that pad, cut and strip leading zeros on strings, and move data between Java maps
 * and lists and SAP structures and tables, each with a variant for the older JCO classes (the Mw
 * methods). Readers walk a structure's fields, or each row of a table from firstRow to the last
 * nextRow, and put field name and value into a HashMap, one map per row for tables. Writers go the
 * other way, setting each map entry by field name, and table writers append a new row before
 * filling it. The Mw writers pass the value before the name, as JCO's setValue takes them.
 */
package com.selroVex.ecology.sap.utils;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.mw.jco.JCO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SapFieldUtils {
	
	/**
	 * 功能描述：补零,SAP要求补齐长度的时候不足0补齐
	 * @param str 需要补齐0的字符串
	 * @param len 总长度
	 * @return 补零后的字符串
	 */
	public static String perFill0(String str , int len ){
		// str must not be null, since length() is called on it; a string already len long or
		// longer comes back unchanged.
		int strLen = str.length();
		for(int i = strLen ; i < len ; i++){
			// One zero is prepended per missing character, so "123" with len 5 becomes "00123".
			str = "0"+str;
		}
		return str ;
	}
	
	/**
	 * 功能描述：补零,SAP要求补齐长度的时候不足0补齐，不为空0
	 * @param str 需要补齐0的字符串
	 * @param len 总长度
	 * @return 补零后的字符串
	 */
	public static String perFill0NotNull(String str , int len ){
		// Null or blank input gives "" instead of a row of zeros; trim is used only for this
		// check, so " 1" with len 4 becomes "00 1".
		if(str != null && ! "".equals(str.trim())){
			int strLen = str.length();
			for(int i = strLen ; i < len ; i++){
				str = "0"+str;
			}
			return str ;
		}else{
			return "" ;
		}
	}
	
	/**
	 * 功能描述：去前面0,SAP要求去掉前面的所有0
	 * @param str 需要去除0的字符串
	 * @return 去除零后的字符串
	 */
	public static String perRemove0(String str ){
		if(str != null && ! "".equals(str.trim())){
			// The length check keeps a lone zero, so "000" becomes "0" and "0120" becomes "120".
			while(str.startsWith("0") && str.length() != 1){
				str = str.substring(1);
			}
			return str ;
		}
		return "" ;
	}
	
	
	
	/**
	 * 功能描述：特殊补零,如果是12323 需要10位则转为0000012323，超长时保留末尾len位
	 * @param str 需要补齐0的字符串
	 * @param len 总长度
	 * @return 补零后的字符串
	 */
	public static String makeLength(String str , int len ){
		int strLen = str.length();
		if(strLen < len){
			str = perFill0(str , len);
		}else if(strLen > len){
			// Too long input keeps its last len characters, so "12345678901" with len 10 gives
			// substring(1), "2345678901".
			str = str.substring(strLen - len) ;
		}
		return str ;
	}
	
	
	/**
	 * 取出结构类型的值放入Map            
	 * @param jCoStructure
	 * @return
	 */
	public static Map<String, Object> getStructureFields(JCoStructure jCoStructure){
		Map<String, Object> retMap = new HashMap<String, Object>();
		JCoField jCoField = null;
		JCoFieldIterator jCoFieldIterator = jCoStructure.getFieldIterator();
		while(jCoFieldIterator.hasNextField()){
			jCoField = jCoFieldIterator.nextField();
			// A field whose value cannot be read is skipped and is simply absent from the map.
			try{
				retMap.put(jCoField.getName(),jCoField.getValue());
			}catch(Exception e){
				
			}
		}
		return retMap;
	}
	
	/**
	 * 取出结构类型的值放入Map   此方法结合MW使用
	 * @param structure
	 * @return
	 */
	public static Map<String, Object> getStructureFieldsMw(JCO.Structure structure){
		Map<String, Object> retMap = new HashMap<String, Object>();
		JCO.Field mwField = null;
		JCO.FieldIterator fields = structure.fields();
		while(fields.hasNextFields()){
			mwField = fields.nextField();
			try{
				retMap.put(mwField.getName(),mwField.getValue());
			}catch(Exception e){
				// Falls back to reading the same field as a string; if that also fails the field
				// is left out.
				try{
					retMap.put(mwField.getName(), structure.getString(mwField.getName()));
				}catch(Exception e1){
					
				}
			}
		}
		return retMap;
	}
	
	/**
	 * 取得返回表格的所有值，最外层List是行，内层的map是列(key是列名，值是列的值)，转成List<Map>对象来，调用方便
	 * @param jCoTable
	 * @return
	 */
	public static List<Map<String, Object>> getTableFields(JCoTable jCoTable){
		List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
		Map<String, Object> oneLineMap = null ;
		
		JCoField jCoField = null;
		// An empty table returns an empty list, and the check keeps firstRow and nextRow from
		// running on zero rows.
		if(jCoTable.getNumRows() > 0){
			jCoTable.firstRow();
			do{
				oneLineMap = new HashMap<String, Object>();
				// A fresh iterator is taken per row because field values are read from the table's
				// current row.
				JCoFieldIterator jCoFieldIterator = jCoTable.getFieldIterator();
				while(jCoFieldIterator.hasNextField()){
					jCoField = jCoFieldIterator.nextField();
					try{
						oneLineMap.put(jCoField.getName(),jCoField.getValue());
					}catch(Exception e){
						try{
							oneLineMap.put(jCoField.getName(),jCoTable.getString(jCoField.getName()));
						}catch(Exception e1){
							
						}
					}
				}
				retList.add(oneLineMap);
				
			}while(jCoTable.nextRow());
		}
		return retList;
		
	}
	
	/**
	 * 取得返回表格的所有值，最外层List是行，内层的map是列(key是列名，值是列的值)，转成List<Map>对象来，调用方便  此方法结合MW使用
	 * @param table
	 * @return
	 */
	public static List<Map<String, Object>> getTableFieldsMw(JCO.Table table){
		List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
		Map<String, Object> oneLineMap = null ;
		
		JCO.Field mwField = null;
		if(table.getNumRows() > 0){
			table.firstRow();
			do{
				oneLineMap = new HashMap<String, Object>();
				JCO.FieldIterator fields = table.fields();
				while(fields.hasNextFields()){
					mwField = fields.nextField();
					// Unlike getTableFields there is no catch here, so one unreadable field stops
					// the whole conversion with an exception.
					oneLineMap.put(mwField.getName(),mwField.getValue());
				}
				retList.add(oneLineMap);
				
			}while(table.nextRow());
		}
		return retList;
		
	}
	
	/**
	 * 将java值放入jcostruct     
	 * @param jcoStructure
	 * @param inputMap
	 */
	public static void putJCoStructure(JCoStructure jcoStructure,Map<String, Object> inputMap){
		Iterator it = inputMap.entrySet().iterator();
		Map.Entry entry = null ;
		while (it.hasNext()) {
			entry = (Entry) it.next();
			jcoStructure.setValue(entry.getKey().toString(), 
					entry.getValue());
		}
	}
	
	/**
	 * 将java值放入jcostruct                此方法结合MW使用，因为MW结构调用顺序和JCO相反"key-value"->"value-key"
	 * @param structure
	 * @param inputMap
	 */
	public static void putJCoStructureMw(JCO.Structure structure,Map<String, Object> inputMap){
		Iterator it = inputMap.entrySet().iterator();
		Map.Entry entry = null ;
		while (it.hasNext()) {
			entry = (Entry) it.next();
			// The map value goes first and the field name second.
			structure.setValue(entry.getValue(),entry.getKey().toString());
		}
	}
	
	/**
	 * 将java值放入jcoTable
	 * @param jcoTable
	 * @param listData
	 */
	public static void putJCoTable(JCoTable jcoTable,List<Map<String, Object>> listData){
		// Rows are appended after any rows already in the table, so earlier contents stay, and
		// each map's keys must be column names.
		for(Map<String, Object> map : listData){
			//如果是添加多条数据的话，前面要跟下appendRow
			jcoTable.appendRow();
			//对每条数据添加
			putJCoTableOneLine(jcoTable,map);
		}
	}
	
	/**
	 * 将java值放入jcoTable
	 * @param jcoTable
	 * @param map
	 */
	public static void putJCoTableOneLine(JCoTable jcoTable,Map<String, Object> map){
		
		Iterator it = map.entrySet().iterator();
		Entry entry = null;
		while (it.hasNext()) {
			entry = (Entry) it.next();
			jcoTable.setValue(entry.getKey().toString(),
					entry.getValue());
		}
	}
	
	/**
	 * 将java值放入jcoTable     此方法结合MW使用，因为MW结构调用顺序和JCO相反"key-value"->"value-key"
	 * @param table
	 * @param listData
	 */
	public static void putJCoTableMw(JCO.Table table,List<Map<String, Object>> listData){
		// i starts at the current row count, so setRow(i) points at the row just appended; with 2
		// existing rows the first new row is index 2.
		int i = table.getNumRows() ;
		for(Map<String, Object> map : listData){
			//如果是添加多条数据的话，前面要跟下appendRow
			table.appendRow();
			//appendRow后再用setRow(i)定位到当前行
			table.setRow(i);
			i++;
			//对每条数据添加
			putJCoTableOneLineMw(table,map);
		}
	}
	
	/**
	 * 将java值放入jcoTable   此方法结合MW使用，因为MW结构调用顺序和JCO相反"key-value"->"value-key"
	 * @param table
	 * @param map
	 */
	public static void putJCoTableOneLineMw(JCO.Table table,Map<String, Object> map){
		
		Iterator it = map.entrySet().iterator();
		Entry entry = null;
		while (it.hasNext()) {
			entry = (Entry) it.next();
			// Each entry is written to the row selected by setRow in putJCoTableMw, value first
			// and field name second.
			table.setValue(entry.getValue(),entry.getKey().toString());
		}
	}
}

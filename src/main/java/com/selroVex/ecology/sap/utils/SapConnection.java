package com.selroVex.ecology.sap.utils;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import weaver.general.BaseBean;

/**
 * SAP连接类
 */
public class SapConnection extends BaseBean {

	/**
	 * Name looked up through JCoDestinationManager, so a destination with this name must already
	 * be registered or configured before Connect runs.
	 */
	private static String ABAP_AS_POOLED = "ABAP_AS_WITH_POOL";
	
	private String funName = "";

	private JCoDestination jCoDestination = null;

	private JCoFunction function = null;

	/**
	 * Scalar import parameters; a repeated key overwrites the earlier value, so only the last one
	 * reaches the function.
	 */
	Map<String, String> paras = new HashMap<String, String>();
	
	Map<String, JCoTable> parasTable = new HashMap<String, JCoTable>();
	
	Map<String, JCoStructure> parasStructure = new HashMap<String, JCoStructure>();
	
	/**
	 * @return Returns the funName.
	 */
	public String getFunName() {
		return funName;
	}

	/**
	 * @param funName
	 *            The funName to set.
	 */
	public void setFunName(String funName) throws JCoException {
		// Replaces the destination and function on every call; maps filled earlier stay and are
		// applied to the new function in execute.
		this.funName = funName;
		jCoDestination = Connect();
		JCoRepository repository = jCoDestination.getRepository();
		// The function is null until this succeeds, and every getter below dereferences it, so
		// setFunName must come first.
		function = repository.getFunction(this.funName);
	}

	/**
	 * 获取param
	 * @return Returns the paras.
	 */
	public Map<String,String> getParas() {
		return paras;
	}

	/**
	 * 添加param
	 * @param key 参数名
	 * @param value 参数值
	 */
	public void addParas(String key, String value) {
		paras.put(key, value);
	}
	
	/**
	 * 添加param
	 * @param key 参数名
	 * @param value 参数值
	 */
	public void addParas(String key, JCoTable value) {
		parasTable.put(key, value);
	}
	
	/**
	 * 添加param
	 * @param key 参数名
	 * @param value 参数值
	 */
	public void addParas(String key, JCoStructure value) {
		parasStructure.put(key, value);
	}

	/**
	 * 获取jcoFunction
	 * @return
	 */
	public JCoFunction getFunction() {
		return function;
	}

	/**
	 * 根据name获取该Structure对象进行传值
	 * @param  name
	 * @return
	 */
	public JCoStructure getStructure(String name){
		return function.getImportParameterList().getStructure(name);
	}
	
	/**
	 * 执行
	 */
	public void execute() throws JCoException {
		// A JCoException is logged and rethrown, and a runtime failure such as an unknown
		// parameter name propagates too, so the caller sees every failed call.
		try {
			//放入参数
			Iterator it = paras.entrySet().iterator();
			Entry entry = null;
			while (it.hasNext()) {
				entry = (Entry) it.next();
				function.getImportParameterList().setValue(
						entry.getKey().toString(), (String) entry.getValue());
			}
			
			//放入参数
			Iterator tableIt = parasTable.entrySet().iterator();
			Entry tableEntry = null;
			while (tableIt.hasNext()) {
				tableEntry = (Entry) tableIt.next();
				function.getTableParameterList().setValue(
						tableEntry.getKey().toString(), (JCoTable) tableEntry.getValue());
			}
			
			//放入参数
			Iterator structureIt = parasStructure.entrySet().iterator();
			Entry structureEntry = null;
			while (structureIt.hasNext()) {
				structureEntry = (Entry) structureIt.next();
				// Structures go into the import list like scalars, not the table list; they are
				// set after the strings, so a structure wins over a string of the same key.
				function.getImportParameterList().setValue(
						structureEntry.getKey().toString(), (JCoStructure) structureEntry.getValue());
			}
			
			//执行
			function.execute(jCoDestination);
		} catch (JCoException e) {
			writeLog(e.toString());
			throw e;
		}
	}


	/**
	 * 获取一组
	 * @return
	 */
	public JCoTable getTable(String tableName){
		return function.getTableParameterList().getTable(tableName);
	}	
	
	/**
	 * 获取返回导出结构
	 * @return
	 */
	public JCoParameterList getExportParameterList() {
		return function.getExportParameterList();
		
	}	
	
	/**
	 * 获取返回字段值
	 * @return
	 */
	public String getExportParameter(String paraName) {
		return function.getExportParameterList().getString(paraName);
	}
	
	/**
	 * 获取返回字段值
	 * @return
	 */
	public JCoTable getExportTable(String tableName) {
		// Same lookup as getTable; returned tables are read from the table parameter list, not the
		// export list.
		return function.getTableParameterList().getTable(tableName);
	}
	
	/**
	 * 获取返回字段值
	 * @return
	 */
	public JCoTable getExportTable(int i) {
		return function.getTableParameterList().getTable(i);
	}
	
	
	/**
	 * 获取连接
	 * @return
	 */
	private JCoDestination Connect() {
		JCoDestination destination = null;
		try {
			// On failure this returns null, and setFunName then fails with a NullPointerException
			// on getRepository.
			destination = JCoDestinationManager.getDestination(ABAP_AS_POOLED);
		} catch (JCoException e) {
			writeLog(e.toString());
			e.printStackTrace();
		}
		return destination;
	}


	/**
	 * @return the jCoDestination
	 */
	public JCoDestination getjCoDestination() {
		return jCoDestination;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args){
		SapConnection conn = new SapConnection();
		conn.Connect();
	}
}

/*
 * Extends SapConnDatasource3 with a second way to reach SAP, chosen by the system_flag property of
 * ow_sap. Any value other than "local" uses the inherited id-based destination. "local" uses a
 * destination named ABAP_AS_WITH_POOL, read from a .jcoDestination file that createDataFile writes
 * into the working directory when it is missing. setFunName and execute each read the flag
 * themselves. The local branch of execute repeats the parent's fill-and-run steps without printing
 * the stack trace. The remaining overrides only delegate to the parent.
 */
package com.selroVex.ecology.sap.utils;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import weaver.file.Prop;

public class SapConnJCO3 extends SapConnDatasource3 {
	/**
	 * Per instance, and used only by Connect to report a failed lookup.
	 */
	Logger log = Logger.getLogger(this.getClass());

	public SapConnJCO3() {
		super();
	}
	
	public SapConnJCO3(String id) {
		super(id);
	}
	
	

	/**
	 * Serves both as the destination name and as the file name prefix, giving
	 * ABAP_AS_WITH_POOL.jcoDestination, the file name that JCo's default file-based provider looks
	 * for.
	 */
	private static String ABAP_AS_POOLED = "ABAP_AS_WITH_POOL";

	public String getFunName() {
		return super.getFunName();
	}

	public void setFunName(String funName) throws JCoException {
		// Only the exact value "local" chooses the file-based path; a missing property (null) also
		// takes the inherited path.
		String systemFlag = Prop.getPropValue("ow_sap", "system_flag");
		if (!"local".equals(systemFlag)) {
			super.setFunName(funName);
		} else {
			// The file must exist before getDestination runs, because the file-based provider
			// reads it during the lookup.
			createDataFile();
			this.funName = funName;
			jCoDestination = JCoDestinationManager.getDestination(ABAP_AS_POOLED);
			// Connect looks up the same name again and returns null instead of throwing if that
			// lookup fails.
			jCoDestination = Connect();
			function = jCoDestination.getRepository().getFunction(this.funName);
		}
	}

	public Map<String, String> getParas() {
		return super.getParas();
	}

	public void addParas(String key, String value) {
		super.addParas(key, value);
	}

	public void addParas(String key, JCoTable value) {
		super.addParas(key, value);
	}

	public void addParas(String key, JCoStructure value) {
		super.addParas(key, value);
	}

	public JCoFunction getFunction() {
		return super.getFunction();
	}

	public JCoStructure getImportStructure(String name) {
		return super.getImportStructure(name);

	}

	/**
	 * In local mode any JCoException is rethrown to the caller, as in the parent class.
	 */
	public void execute() throws JCoException {
		// Same flag test as setFunName, so the path taken here matches the one used to set up
		// function and jCoDestination as long as the property has not changed.
		String systemFlag = Prop.getPropValue("ow_sap", "system_flag");
		if (!"local".equals(systemFlag)) {
			super.execute();
		} else {
			try {
				Iterator<Map.Entry<String, String>> it = paras.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					function.getImportParameterList().setValue(entry.getKey().toString(), entry.getValue());
				}
				// 添加 Table
				Iterator<Map.Entry<String, JCoTable>> tableIt = parasTable.entrySet().iterator();
				while (tableIt.hasNext()) {
					Map.Entry<String, JCoTable> entry = tableIt.next();
					function.getTableParameterList().setValue(entry.getKey().toString(), entry.getValue());
				}
				// 添加Structure
				Iterator<Map.Entry<String, JCoStructure>> structureIt = parasStructure.entrySet().iterator();
				while (structureIt.hasNext()) {
					Map.Entry<String, JCoStructure> entry = structureIt.next();
					function.getImportParameterList().setValue(entry.getKey().toString(), entry.getValue());
				}
				function.execute(jCoDestination);
			} catch (JCoException e) {
				throw e;
			}
		}
	}

	/**
	 * Reads the inherited field directly instead of calling super; the result is the same as the
	 * parent's getTable.
	 */
	public JCoTable getTable(String tableName) {
		return function.getTableParameterList().getTable(tableName);
	}

	public JCoParameterList getExportParameterList() {
		return super.getExportParameterList();
	}

	public String getExportVal(String paraName) {
		return super.getExportVal(paraName);
	}

	public JCoTable getExportTable(String tableName) {
		return super.getExportTable(tableName);
	}

	public JCoTable getExportTable(int i) {
		return super.getExportTable(i);
	}

	
	  /**
	   * Logs only the message and returns null on JCoException, so the caller receives null rather
	   * than an exception.
	   */
	  private JCoDestination Connect() {   
		  JCoDestination destination = null; 
		  try {  
			  destination =JCoDestinationManager.getDestination(ABAP_AS_POOLED);  
		 } catch (JCoException e) {      
			 log.error(e.getMessage()); 
		 }      
		 return destination; 
	 }
	  
	  
	  /**
	   * Static and based on a relative path, so the file is created in the process working
	   * directory. An existing file is never rewritten, so later changes to these property values
	   * do not reach a file already on disk.
	   */
	  static void createDataFile()   {        
	         File cfg =new File( ABAP_AS_POOLED + ".jcoDestination");       
	         Properties connectProperties = new Properties();       
	         connectProperties.setProperty("jco.client.ashost", "203.0.113.10");        
	         connectProperties.setProperty("jco.client.sysnr", "00");        
	         connectProperties.setProperty("jco.client.client", "110");        
	         connectProperties.setProperty("jco.client.user", "YOUR_SAP_USER");        
	         connectProperties.setProperty("jco.client.passwd", "YOUR_SAP_PASSWORD");        
	         connectProperties.setProperty("jco.client.lang", "ZH");        
	         if(!cfg.exists()){           
	             try    {                
	                 // Reached only when the file is missing; any failure while writing is
	                 // rethrown as a RuntimeException that names the file.
	                 FileOutputStream fos =new FileOutputStream(cfg, false );                
	                 connectProperties.store(fos, "sap connection !");               
	                 fos.close();            
	             }           
	             catch(Exception e)            {                
	                 throw new RuntimeException("Unable to create the destination file " + cfg.getName(), e);            
	             }         
	         }     
	     }

}

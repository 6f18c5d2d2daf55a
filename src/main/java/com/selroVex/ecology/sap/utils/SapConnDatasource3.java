/*
 * Wraps one JCo 3 function call. setFunName resolves a destination and looks up the function in
 * its repository. The addParas overloads collect scalar, table and structure parameters in three
 * maps, and execute copies these into the function and runs it on the destination. Results are
 * then read through the table and export accessors. The id selects the SAP configuration and
 * defaults to "1"; subclasses use the protected fields directly.
 */
package com.selroVex.ecology.sap.utils;

import com.engine.SAPIntegration.entity.log.LogInfoBean;
import com.engine.SAPIntegration.util.integration.impl.SAPConnectionJCO3Util;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weaver.hrm.User;

public class SapConnDatasource3 {
    protected String id = "1";
    protected String funName = "" ;
    
    /**
     * Set by setFunName and reused by execute; it stays null until setFunName succeeds.
     */
    protected JCoDestination jCoDestination = null;
    protected JCoFunction function = null;
    /**
     * Keyed by parameter name; adding the same key again replaces the earlier value.
     */
    protected Map<String,String> paras = new HashMap<String,String>();
    protected Map<String,JCoTable> parasTable = new HashMap<String,JCoTable>();
    protected Map<String,JCoStructure> parasStructure = new HashMap<String,JCoStructure>();
    
    public SapConnDatasource3(){
        
    }
    
    public SapConnDatasource3(String id){
    	this.id = id;
    }
    
    public String getFunName() {
        return funName;
    }
    /**
     * A User with language 7 and an empty LogInfoBean are built only to satisfy getSAPDestination.
     * JCoRepository.getFunction returns null for a name it does not know, so a mistyped name only
     * shows up once execute or an accessor dereferences function.
     */
    public void setFunName(String funName) throws JCoException {
        this.funName = funName;
        SAPConnectionJCO3Util  jco3Util = new SAPConnectionJCO3Util();
        User user = new User();
        user.setLanguage(7);
        jCoDestination = jco3Util.getSAPDestination(id,user,new LogInfoBean());
        JCoRepository repository =  jCoDestination.getRepository();
        function = repository.getFunction(this.funName);
    }
    
    /**
     * Reuses a destination the caller already holds instead of looking one up by id.
     */
    public void setFunName(String funName,JCoDestination jCoDestination) throws JCoException {
        this.funName = funName;
        this.jCoDestination = jCoDestination;
        JCoRepository repository =  jCoDestination.getRepository();
        function = repository.getFunction(this.funName);
    }
    public Map<String, String> getParas() {
        return paras;
    }
    public void addParas(String key, String value) {
        paras.put(key, value);
    }
    /**
     * The overload is chosen by the static type of value. Tables are later written to the table
     * list, while structures go to the import list alongside the scalars.
     */
    public void addParas(String key, JCoTable value) {
         parasTable.put(key, value);
    }
    public void addParas(String key, JCoStructure value) {
         parasStructure.put(key, value);
    }
       
    public JCoFunction getFunction() {
        return function;
    }
    
    public JCoStructure getImportStructure(String name) {
        return function.getImportParameterList().getStructure(name);
        
   }
    
    /**
     * The maps are not cleared after a run, so a second execute applies the same values again.
     * JCoException is printed and rethrown, so callers can tell that a call failed.
     */
    public void execute() throws JCoException {
        try {
            Iterator<Map.Entry<String, String>> it = paras.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // Scalars are applied first, then tables, then structures. If a scalar and a
                // structure share a name, both write the same import field, and the structure,
                // written later, wins.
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
            // Runs synchronously; afterwards the export list and the table list hold the results.
            function.execute(jCoDestination);
        } catch (JCoException e) {
            e.printStackTrace();
            throw e;
        }
    }
    public JCoTable getTable(String tableName){
          return function.getTableParameterList().getTable(tableName);
    }
    
    public JCoParameterList getExportParameterList(){
    	return function.getExportParameterList();
    }
    public String getExportVal(String paraName){
    	return function.getExportParameterList().getString(paraName);
    }
    
    public JCoStructure getExportStructure(String name) {
         return function.getExportParameterList().getStructure(name);
    }
    
    /**
     * Reads the table parameter list, the same one getTable reads and execute filled, because JCo
     * returns table results in that list.
     */
    public JCoTable getExportTable(String tableName){
          return function.getTableParameterList().getTable(tableName);
    }
    
    /**
     * The index follows the function's declared table-parameter order, starting at 0.
     */
    public JCoTable getExportTable(int i){
        return function.getTableParameterList().getTable(i);
    }
    /**
     * 返回当前sap链接对象
     * @return
     */
    public JCoDestination getjCoDestination() {
        return jCoDestination;
    }
}

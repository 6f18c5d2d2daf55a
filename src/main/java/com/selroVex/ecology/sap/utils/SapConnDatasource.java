/*
 * Takes a JCo 2 client from the integration data-source pool picked by id, looks up a function by
 * name, runs it and hands the client back to the pool. Timings and results are recorded in a
 * LogInfo along the way. setFunName must run before execute, because execute uses the client and
 * function stored in the base class and releases the client afterwards. The log is saved only
 * after setLogSap(true).
 */
package com.selroVex.ecology.sap.utils;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;
import com.weaver.general.TimeUtil;
import com.weaver.integration.datesource.SAPInterationOutUtil;
import com.weaver.integration.log.LogInfo;

import org.apache.log4j.Logger;

public class SapConnDatasource extends SapConn {
    private Logger log = Logger.getLogger(this.getClass());
    private String id;
    private SAPInterationOutUtil  sapInterationOutUtil;
    private LogInfo logInfo = new LogInfo();
    private boolean isLogSap = false;
    
    /**
     * A non-numeric id falls back to pool "1", but the raw id is still what logInfo.setPoolid
     * receives.
     */
    public SapConnDatasource(String id, String  borwmark){
        try{
            Integer.parseInt(id);
            this.id = id;
        }catch(NumberFormatException ex){
            this.id = "1";
        }
        logInfo.setPoolid(id);
        logInfo.setStartFunTime(TimeUtil.getCurrentTimeString());
        logInfo.setBorwmark(borwmark);
    }
    public SapConnDatasource(String id){
        try{
            Integer.parseInt(id);
            this.id = id;
        }catch(NumberFormatException ex){
            this.id = "1";
        }
        logInfo.setPoolid(id);
        logInfo.setStartFunTime(TimeUtil.getCurrentTimeString());
    }
    /**
     * Unlike the other constructors, sets no pool id or start time on logInfo.
     */
    public SapConnDatasource(){
        this.id = "1";
    }
    
    public void setFunName(String functionName){
        setFunName(functionName, 0);
    }
    /**
     * Tries up to three times, with count 0, 1 and 2. On the next entry count is 3, so it logs and
     * returns, leaving function and client unchanged from any earlier call.
     */
    private void setFunName(String functionName, int count){
        logInfo.setFunname(functionName);
        if(count > 2){
            log.error("OA链接SAP，很长时间都链接不上 functionName=" + functionName);
            return;
        }
        sapInterationOutUtil = new  SAPInterationOutUtil();
        JCO.Function function = null;
        JCO.Client client = null;
        try {
            client = (JCO.Client) sapInterationOutUtil.getConnection(id, logInfo);
            if(client != null){
                
                client.connect();
            
                setClient(client);
        
                JCO.Repository repository = new JCO.Repository("Repository", client);
                IFunctionTemplate functionTemplate = repository.getFunctionTemplate(functionName);
                function = functionTemplate.getFunction();
                setFunction(function);
            }
        } catch (Exception e) {
            log.error("functionName=" + functionName, e);
        }
        // A null function means no client was obtained, or connecting or looking up the function
        // failed; the client is handed back before the retry.
        if(function == null){
            sapInterationOutUtil.releaseC(client);
            
            count ++;
            setFunName(functionName, count);
        }
    }
    
    public void execute() {
        try{
            // Failures are caught and only recorded as result "0", so a caller learns of a failed
            // call only through getLogInfo.
            getClient().execute(getFunction()); 
            logInfo.setFunResult("1");
        }catch (Exception e){
            logInfo.setFunResult("0");
            e.printStackTrace();
        }
        logInfo.setEndFunTime(TimeUtil.getCurrentTimeString());
        // Runs after both success and failure, so the pooled client is always handed back.
        sapInterationOutUtil.releaseC(getClient());
        logInfo.setReleaseClient("1");
        if(isLogSap) {
        	try{
        		// Errors while saving the log are swallowed, so they cannot change the outcome of
        		// the SAP call.
        		logInfo.SaveLogInfo();
        	}catch(Exception e){
        		
        	}
        }
    }
    
    public LogInfo getLogInfo() {
		return logInfo;
	}
    
    
    public void setLogSap(boolean isLogSap) {
		this.isLogSap = isLogSap;
	}
}

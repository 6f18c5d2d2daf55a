/** Stand-in for the host's com.weaver.integration.log.LogInfo: the record of one JCo 2 call; SaveLogInfo writes it to the host log. */
package com.weaver.integration.log;

import weaver.general.BaseBean;

public class LogInfo extends BaseBean {

	private String poolid = "";
	private String funname = "";
	private String borwmark = "";
	private String startFunTime = "";
	private String endFunTime = "";
	private String funResult = "";
	private String releaseClient = "";

	public void setPoolid(String poolid) {
		this.poolid = poolid;
	}

	public void setFunname(String funname) {
		this.funname = funname;
	}

	public void setBorwmark(String borwmark) {
		this.borwmark = borwmark;
	}

	public void setStartFunTime(String startFunTime) {
		this.startFunTime = startFunTime;
	}

	public void setEndFunTime(String endFunTime) {
		this.endFunTime = endFunTime;
	}

	public void setFunResult(String funResult) {
		this.funResult = funResult;
	}

	public void setReleaseClient(String releaseClient) {
		this.releaseClient = releaseClient;
	}

	public void SaveLogInfo() {
		writeLog("SAP call: poolid=" + poolid + " funname=" + funname + " borwmark=" + borwmark
				+ " start=" + startFunTime + " end=" + endFunTime + " result=" + funResult
				+ " releaseClient=" + releaseClient);
	}
}

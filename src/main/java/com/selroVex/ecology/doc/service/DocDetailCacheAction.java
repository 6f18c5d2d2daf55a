/*
 * Workflow action that reads the main-form field named by docfieldname, treats its value as a
 * document id, and refreshes that document's cached info through DocComInfo.
 */
package com.selroVex.ecology.doc.service;

import com.selroVex.ecology.workflow.utils.ActionUtils;

import java.util.Map;

import weaver.common.StringUtil;
import weaver.docs.docs.DocComInfo;
import weaver.general.BaseBean;
import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.RequestInfo;

/**
 * 根据流程主表中的文档字段， 更新文档的缓存！
 */
public class DocDetailCacheAction extends BaseBean implements Action{
	
	private String docfieldname = "";

	public String getDocfieldname() {
		return docfieldname;
	}

	public void setDocfieldname(String docfieldname) {
		this.docfieldname = docfieldname;
	}

	@Override
	public String execute(RequestInfo requestInfo) {

		// The result is "1" on every path through this method, including when the field holds no
		// value.
		String retVal = "1";
		ActionUtils actionUtils = new ActionUtils();
		Map<String, String> mapMain = actionUtils.getMainData(requestInfo);
		String id = actionUtils.getMapValue(mapMain, this.docfieldname);
		if(StringUtil.isNotNull(id)) {
			DocComInfo docComInfo = new DocComInfo();
			docComInfo.updateCache(id);
		}
		return retVal;
	}
	
}

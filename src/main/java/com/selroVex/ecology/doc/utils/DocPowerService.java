/*
 * Resets document permissions. For each document id it deletes that document's docshare and
 * shareinnerdoc rows inside one RecordSetTrans, commits, and then has DocViewer rebuild the
 * document's default sharing. Separately, moveFile reassigns a document's secondary category with
 * a single update.
 */
package com.selroVex.ecology.doc.utils;

import java.util.List;

import weaver.conn.RecordSet;
import weaver.conn.RecordSetTrans;
import weaver.docs.docs.DocViewer;
import weaver.general.BaseBean;

public class DocPowerService {
	/**
	 * 删除对于文档共享信息    docShare
	 * listDocIds：传递过来的需要删除共享信息的文档id
	 */
	public static boolean docPowerDelete(List<Integer> listDocIds) {
		BaseBean baseBean = new BaseBean();
		RecordSet rs = new RecordSet();
		RecordSetTrans rsTrans = new RecordSetTrans();
		// Each document is committed on its own, so if a later id fails, the earlier ids stay
		// reset; the method returns false at the first step that fails.
		for (Integer docId : listDocIds) {
			try {
				rsTrans.executeSql("delete from docshare where docid ="+ docId);
				baseBean.writeLog("打印出删除权限语句：" + "delete from docshare where docid ="+ docId);
			} catch (Exception e) {
				baseBean.writeLog("文档权限删除异常！");
				rsTrans.rollback();
				return false;
			}
			/*********************接着删除共享的人员****************/
			try {
				rsTrans.executeSql("delete from shareinnerdoc where sourceid ="+docId);
				baseBean.writeLog("打印出删除权限的语句：" + "delete from shareinnerdoc where sourceid ="+docId);
			} catch (Exception e) {
				baseBean.writeLog("删除权限出现异常");
				rsTrans.rollback();
				return false;
			}
			
			// Committing here makes the deletes final before the default shares for this id are
			// reinserted.
			rsTrans.commit();
			DocViewer docViewer = new DocViewer();
			try {
				//重新插入默认共享关系！
				docViewer.setDocShareByDoc("" + docId);
			} catch (Exception e) {
				baseBean.writeLog("调用接口重新插入默认共享出现异常");
				return false;
			}
		}
		return true;
	}

	/*************
	 * 将文档移动到指定目录
	 * 参数
	 * catalogId：需要移动到的目录
	 * docId:文档id
	 */
	public boolean moveFile(int catalogId, int docId){
		RecordSet rs = new RecordSet();
		//日志对象
		BaseBean baseBean = new BaseBean();
		// For example, catalogId 12 and docId 345 give: update DOCDETAIL set seccategory= 12 where
		// id=345.
		String sql = "update DOCDETAIL set seccategory= "+catalogId+" where id="+docId;//修改文档所属目录
		baseBean.writeLog("打印出移动目录的语句：" + sql);
		try{
			rs.executeSql(sql);//执行移动语句
			return true;
		} catch (Exception e) {
			baseBean.writeLog("移动文件目录出现异常");
			return false;
		}
	}
}

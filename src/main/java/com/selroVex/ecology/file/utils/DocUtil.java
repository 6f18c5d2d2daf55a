/*
 * Collects the imagefileid values linked to a comma-separated list of document ids in docimagefile
 * and joins them with commas.
 */
package com.selroVex.ecology.file.utils;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class DocUtil {
	/**
	 * 获取文档的fileid
	 * @param docids 以逗号分隔的文档id
	 * @return 以逗号分隔的全部文件id
	 */
	public static String getImagefileid4Docid(String docids) {
		String imagefileid = "";
		if(StringUtil.isNull(docids)){
			return imagefileid;
		}
		// 只允许数字、逗号和空白，防止SQL注入
		if(!docids.matches("[0-9,\\s]+")){
			return imagefileid;
		}
		RecordSet rs = new RecordSet();
		String sql = "select imagefileid from docimagefile where docid in (" + docids + ")";
		// The IN clause is built from docids exactly as passed.
		rs.execute(sql);
		// 拼接文件id字符串
		while (rs.next()) {
			imagefileid = imagefileid + "," + rs.getString(1);
		}
		// 去掉第一个","号
		if (imagefileid.length() > 1) {
			imagefileid = imagefileid.substring(1);
		}
		return imagefileid;
	}
}

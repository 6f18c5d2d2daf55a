/*
 * Serves a JSON map of attachment ids for a document category and every category beneath it.
 * service parses categoryId, using 0 when the parameter is missing or not an integer. It then
 * passes an empty map to setChildrenImagefileid, which fills it by walking the category tree depth
 * first, and writes the filled map as the response body.
 */
package com.selroVex.ecology.doc.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import weaver.conn.RecordSet;

/**
 * 附件查询  级联查询
 */
public class DocCategoryFileController extends HttpServlet {

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String categoryIdString = request.getParameter("categoryId");
		int categoryId = 0;
		try {
			categoryId = Integer.parseInt(categoryIdString);
		} catch (NumberFormatException e) {
		}
		Map<String, String> map = new HashMap<>();
		setChildrenImagefileid(map, categoryId);
		String jsonString = JSONObject.toJSONString(map);
		response.setContentType("text/json; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print(jsonString);
		out.flush();
		out.close();
		
	}
	/**
	 * 查询一个目录 和他的子目录下的文档的所有附件的id字符串
	 * @param map
	 * @param parentCategoryId
	 */
	public void setChildrenImagefileid(Map<String, String> map, int parentCategoryId){
		RecordSet rs = new RecordSet();
		String sql  = new StringBuilder().append("select di.imagefileid from DOCIMAGEFILE di,DocDetail d where ")
				.append(" di.docid = d.id and d.seccategory = ").append(parentCategoryId).toString();
		rs.execute(sql);
		String imagefileids = "";
		while(rs.next()) {
			int imagefileid = rs.getInt("imagefileid");
			imagefileids += imagefileid + ",";
		}
		// Only categories with at least one attachment get a key, and the value ends with a comma:
		// for example, ids 12 and 15 in category 7 give "7" -> "12,15,".
		if(!"".equals(imagefileids))
			map.put(new StringBuilder().append(parentCategoryId).toString(), imagefileids);
		// rs can be reused because the attachment rows were fully read above, and each recursive
		// call builds its own RecordSet, so this child loop is not disturbed.
		sql = new StringBuilder().append("select id from DocSecCategory where parentid = ").append(parentCategoryId).toString();
		rs.execute(sql);
		while(rs.next()) {
			int categoryId = rs.getInt("id");
			setChildrenImagefileid(map, categoryId);
		}
	}
}

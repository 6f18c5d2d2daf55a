/*
 * Seeds a small category tree with documents and attachment rows, serves DocCategoryFileController
 * from Jetty on a free loopback port, and asks for the files of the root category. The JSON answer
 * maps each category that holds documents to its attachment ids, each one followed by a comma.
 */
package com.selroVex.ecology.doc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

import weaver.conn.RecordSet;

public class DocCategoryFileControllerTest {

	@Test
	public void attachmentsOfACategoryTreeOverHttp() throws Exception {
		RecordSet rs = new RecordSet();
		// 3020 > 3021 > 3022, and 3023 under 3020 without documents
		rs.execute("insert into docseccategory(id,parentid) values(3020,null),(3021,3020),(3022,3021),(3023,3020)");
		// Document 3023 sits in category 3022 beside document 3022, so that category lists two
		// files.
		rs.execute("insert into docdetail(id,seccategory) values(3020,3020),(3021,3021),(3022,3022),(3023,3022)");
		rs.execute("insert into docimagefile(docid,imagefileid) values(3020,3020),(3021,3021),(3022,3022),(3023,3023)");
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(DocCategoryFileController.class, "/doc/categoryFiles");
		server.setHandler(context);
		server.start();
		try {
			URL url = new URL("http://127.0.0.1:" + server.getConnectors()[0].getLocalPort() + "/doc/categoryFiles?categoryId=3020");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			assertTrue(conn.getContentType().startsWith("text/json"));
			Map<String, Object> map = JSONObject.parseObject(IOUtils.toString(conn.getInputStream(), "UTF-8"));
			// Exactly three keys: subcategories of the requested root are included, while 3023
			// holds no documents and gets no entry.
			assertEquals(3, map.size());
			assertEquals("3020,", map.get("3020"));
			assertEquals("3021,", map.get("3021"));
			// The order of the two files in one category is not fixed, so both orders are
			// accepted.
			assertTrue(map.get("3022").equals("3022,3023,") || map.get("3022").equals("3023,3022,"));
		} finally {
			server.stop();
		}
	}
}

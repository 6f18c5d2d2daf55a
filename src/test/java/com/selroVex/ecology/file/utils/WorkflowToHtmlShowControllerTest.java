/*
 * Runs WorkflowToHtmlShowController in an embedded Jetty server on a free local port and checks
 * over HTTP how it answers for a requestid. It streams the attachment of the document made from
 * that request, with a content type and an inline file name. For a blank, non-integer or unknown
 * id, or for a missing file, it returns a text message instead. Attachments come from
 * DocFileUtilTest.attach under a temporary folder. A second servlet in the same context reads the
 * session to confirm that the controller puts no user into it.
 */
package com.selroVex.ecology.file.utils;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.selroVex.ecology.doc.utils.DocFileUtilTest;

import weaver.conn.RecordSet;

public class WorkflowToHtmlShowControllerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds the last connection opened by get, so its headers can be read after the body.
	 */
	private HttpURLConnection conn;

	/**
	 * Fetches /workflow/toHtml with the given query string and returns the body decoded as UTF-8.
	 */
	private String get(int port, String query) throws Exception {
		conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/workflow/toHtml" + query).openConnection();
		return IOUtils.toString(conn.getInputStream(), "UTF-8");
	}

	@Test
	public void documentOfARequestAndTheMessagesOverHttp() throws Exception {
		// Documents 3030, 3031 and 3033 get attachment files through the shared helper. Document
		// 3032 is given a file record instead.
		DocFileUtilTest.attach(tmp.getRoot(), 3030, 3030, "报告.txt", true, "k3030");
		DocFileUtilTest.attach(tmp.getRoot(), 3031, 3031, "data.bin", false, null);
		DocFileUtilTest.attach(tmp.getRoot(), 3033, 3033, "page.html", false, null);
		RecordSet rs = new RecordSet();
		// merge with key(id) upserts, so the row with id 1 exists whether or not another test
		// class has already added it.
		rs.execute("merge into hrmresource(id, lastname) key(id) values(1, '系统管理员')");
		// Each document's fromworkflow equals its own id, so requestid N leads to document N.
		rs.execute("insert into docdetail(id,fromworkflow) values(3030,3030),(3031,3031),(3032,3032),(3033,3033)");
		// The path of this file record does not exist, so the controller must report an empty file
		// for requestid 3032.
		rs.execute("insert into imagefile(imagefileid,imagefilename,filerealpath,iszip) values(3032,'gone.pdf','/nonexistent/3032',0)");
		rs.execute("insert into docimagefile(docid,imagefileid) values(3032,3032)");
		// Port 0 lets the system choose a free port, which is read back from the connector after
		// start.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(WorkflowToHtmlShowController.class, "/workflow/toHtml");
		// Prints the session attribute weaver_user@bean, so a session cookie from the controller
		// can be checked for a logged-in user.
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
				resp.getWriter().print(req.getSession().getAttribute("weaver_user@bean"));
			}
		}), "/who");
		server.setHandler(context);
		server.start();
		try {
			int port = server.getConnectors()[0].getLocalPort();
			assertEquals("附件>>>?", get(port, "?requestid=3030"));
			assertEquals("text/plain;charset=UTF-8", conn.getContentType());
			String name = conn.getHeaderField("content-disposition");
			// The header's bytes arrive as ISO-8859-1 characters; decoding them again as UTF-8
			// recovers the Chinese file name.
			assertEquals("inline; filename=报告.txt", new String(name.getBytes("ISO-8859-1"), "UTF-8"));
			// An encoded leading space before the id is tolerated.
			assertEquals("附件>>>?", get(port, "?requestid=%203031"));
			assertEquals("application/x-test;charset=UTF-8", conn.getContentType());
			// A record whose file path is missing gets a message that names that path.
			assertEquals("requestid = 3032 对应的附件为空文件：/nonexistent/3032", get(port, "?requestid=3032"));
			assertEquals("requestid 不能为空，传参错误", get(port, ""));
			// an html document is shown without logging the caller's session in
			get(port, "?requestid=3033");
			assertEquals("text/html;charset=UTF-8", conn.getContentType());
			// The controller's session id is replayed on /who, and a printed null shows that no
			// user was stored in that session.
			String session = conn.getHeaderField("Set-Cookie").split(";")[0];
			HttpURLConnection who = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/who").openConnection();
			who.setRequestProperty("Cookie", session);
			assertEquals("null", IOUtils.toString(who.getInputStream(), "UTF-8"));
			// A non-integer id and an id with no document get their own messages.
			assertEquals("requestid 必须为整数", get(port, "?requestid=3o"));
			assertEquals("requestid = 3999 没有对应的流程转文档", get(port, "?requestid=3999"));
		} finally {
			// The server is stopped in finally so a failed assertion does not leave the port
			// bound.
			server.stop();
		}
	}
}

/*
 * Serves the project's two servlets from an embedded Jetty with session support, bound only to the
 * loopback address, and then blocks in join until the process stops. The port comes from the port
 * entry of the example properties; an empty value falls back to 8080.
 */
package com.selroVex.ecology.example;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import com.selroVex.ecology.doc.controller.DocCategoryFileController;
import com.selroVex.ecology.file.utils.WorkflowToHtmlShowController;

import weaver.file.Prop;

/**
 * 示例：作为servlet容器（内嵌Jetty 7.6，Servlet 2.5）提供本项目的servlet，直到进程被停止
 * 端口取设置 example.port，默认8080
 */
public class ServletHost {

	public static void main(String[] args) throws Exception {
		String port = Prop.getPropValue("example", "port");
		Server server = new Server(new InetSocketAddress("127.0.0.1", port.length() == 0 ? 8080 : Integer.parseInt(port)));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(DocCategoryFileController.class, "/doc/categoryFiles");
		context.addServlet(WorkflowToHtmlShowController.class, "/workflow/toHtml");
		server.setHandler(context);
		server.start();
		// The port is read back from the first connector, so a configured port of 0 prints the
		// port the system picked.
		System.out.println("serving /doc/categoryFiles and /workflow/toHtml on http://127.0.0.1:" + server.getConnectors()[0].getLocalPort());
		server.join();
	}
}

/*
 * Runs a JDK HttpServer on a free loopback port whose /echo context requires basic authentication
 * and answers with the request's Content-Type, a space, and the body decoded as UTF-8. Each post
 * made through HttpClientLogin is checked against that echo: a string, a JSON object and a plain
 * bean as body, an explicit content type, rejected credentials, and a host name in place of the
 * address.
 */
package com.selroVex.ecology.common.http;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpClientLoginTest {

	/**
	 * A bean with one getter; posting it shows the client serialises objects to JSON through their
	 * getters.
	 */
	public static class Order {
		public String getCode() {
			return "A1";
		}
	}

	@Test
	public void postsWithBasicAuthenticationAndAnswersTheBody() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream got = new ByteArrayOutputStream();
				// Reads the whole body byte by byte to end of stream, so multi-byte characters are
				// decoded once, at the end.
				for (int b; (b = in.read()) != -1;) {
					got.write(b);
				}
				byte[] answer = (ex.getRequestHeaders().getFirst("Content-Type") + " " + got.toString("UTF-8")).getBytes("UTF-8");
				ex.sendResponseHeaders(200, answer.length);
				OutputStream os = ex.getResponseBody();
				os.write(answer);
				os.close();
			}
		}).setAuthenticator(new BasicAuthenticator("oa") {
			public boolean checkCredentials(String user, String password) {
				return "sys".equals(user) && "pw".equals(password);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
			HttpClientLogin client = new HttpClientLogin();
			// A string body goes out unchanged with the default JSON content type, and the
			// non-ASCII character survives as UTF-8.
			assertEquals("application/json;charset=UTF-8 {\"n\":\"中\"}", client.post(url, "{\"n\":\"中\"}", "sys", "pw"));
			JSONObject json = new JSONObject();
			json.put("k", 1);
			assertEquals("text/plain {\"k\":1}", client.post(url, json, "sys", "pw", "text/plain"));
			assertEquals("application/json;charset=UTF-8 {\"code\":\"A1\"}", client.post(url, new Order(), "sys", "pw"));
			// A wrong password makes the server reject the call, and the client answers with an
			// empty string instead of throwing.
			assertEquals("", client.post(url, "x", "sys", "bad"));
			assertEquals("application/json;charset=UTF-8 y", client.post(url.replace("127.0.0.1", "localhost"), "y", "sys", "pw"));
			// getHost keeps only the host part, dropping the scheme, port and path.
			assertEquals("my-host.example.com", client.getHost("http://my-host.example.com:8080/x"));
		} finally {
			server.stop(0);
		}
	}
}

/*
 * Wraps a servlet request so that parameters can be replaced or added without touching the
 * original. getRequest returns an anonymous HttpServletRequest that forwards calls to requestOut,
 * except the four parameter methods, which look first in a map owned by the wrapper. Callers
 * change parameters by putting arrays into the map that getParameterMap returns; getParameter,
 * getParameterValues and getParameterNames then see those entries. The query string, headers, body
 * and attributes still come from the original. Each getRequest call builds a new wrapper with its
 * own empty map, so overrides made on one wrapper are not visible on another.
 */
package com.selroVex.ecology.common.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 修改HttpServletRequest中的参数
 */
public class ServletRequestRewrite {
	/**
	 * 服务请求对象
	 */
	private HttpServletRequest requestOut;
	

	/**
	 * @param request 被包装的原始请求
	 */
	public ServletRequestRewrite(HttpServletRequest request){
		// The wrapped request is kept by reference, and every delegated call goes to it, so it
		// must stay usable for as long as any wrapper built from it is in use.
		this.requestOut = request;
	}
	/**
	 * 获取修改参数后的HttpServletRequest
	 * <br>参数优先从自身的参数表中读取, 其余方法委托给原始请求
	 * @return 修改参数后的HttpServletRequest
	 */
	public HttpServletRequest getRequest(){
		// The anonymous class holds its own param map, which starts empty, so until entries are
		// added every parameter lookup falls through to the original request.
		HttpServletRequest request = new HttpServletRequest() {
			/**
			 * 请求参数
			 */
			private Map<String, String[]> param = new HashMap<String, String[]>();

			@Override
			public void setCharacterEncoding(String env)
					throws UnsupportedEncodingException {
				requestOut.setCharacterEncoding(env);
			}

			@Override
			public void setAttribute(String name, Object o) {
				// Attributes are not copied: setting or removing one through the wrapper changes
				// the original request itself.
				requestOut.setAttribute(name, o);
			}

			@Override
			public void removeAttribute(String name) {
				requestOut.removeAttribute(name);
			}

			@Override
			public boolean isSecure() {
				return requestOut.isSecure();
			}

			@Override
			public int getServerPort() {
				return requestOut.getServerPort();
			}

			@Override
			public String getServerName() {
				return requestOut.getServerName();
			}

			@Override
			public String getScheme() {
				return requestOut.getScheme();
			}

			@Override
			public RequestDispatcher getRequestDispatcher(String path) {
				return requestOut.getRequestDispatcher(path);
			}

			@SuppressWarnings("deprecation")
			@Override
			public String getRemoteHost() {
				return requestOut.getRemoteHost();
			}

			@Override
			public String getRemoteAddr() {
				return requestOut.getRemoteAddr();
			}

			@Override
			public int getRemotePort() {
				return requestOut.getRemotePort();
			}

			@Override
			public String getLocalName() {
				return requestOut.getLocalName();
			}

			@Override
			public String getLocalAddr() {
				return requestOut.getLocalAddr();
			}

			@Override
			public int getLocalPort() {
				return requestOut.getLocalPort();
			}

			@SuppressWarnings("deprecation")
			@Override
			public String getRealPath(String path) {
				return requestOut.getRealPath(path);
			}

			@Override
			public BufferedReader getReader() throws IOException {
				// Reads the same body as the original, because the wrapper keeps no copy of it.
				return requestOut.getReader();
			}

			@Override
			public String getProtocol() {
				return requestOut.getProtocol();
			}

			@Override
			public String[] getParameterValues(String name) {
				// An entry in the wrapper's map wins, like getParameter; otherwise the original's values.
				String values[] = param.get(name);
				// The map's own array is returned, so changing its elements changes what later
				// lookups see. A key mapped to null counts as absent.
				return values != null ? values : requestOut.getParameterValues(name);
			}

			@SuppressWarnings("unchecked")
			@Override
			public Enumeration<String> getParameterNames() {
				// Names of the original request, then those only in the wrapper's map.
				Set<String> names = new LinkedHashSet<String>(Collections.list(requestOut.getParameterNames()));
				// The set keeps a name present in both sources only once, at the original's
				// position. Names found only in the map follow in HashMap order.
				names.addAll(param.keySet());
				return Collections.enumeration(names);
			}

			@Override
			public Map<String, String[]> getParameterMap() {
				// Returns the live override map rather than the original's parameters. Writing
				// here is how overrides are made, and reading here shows only overrides.
				return param;
			}

			@Override
			public String getParameter(String name) {
				String val = "";
				String values[] = param.get(name);
				// An override wins even when the original has the same name. Its array needs at
				// least one element, since the first is read unguarded; for example, putting
				// {"7","8"} under id makes getParameter("id") return 7.
				if (values != null) {
					val = values[0];
				} else {
					val = requestOut.getParameter(name);
				}
				return val;
			}

			@SuppressWarnings("unchecked")
			@Override
			public Enumeration<Locale> getLocales() {
				return requestOut.getLocales();
			}

			@Override
			public Locale getLocale() {
				return requestOut.getLocale();
			}

			@Override
			public ServletInputStream getInputStream() throws IOException {
				return requestOut.getInputStream();
			}

			@Override
			public String getContentType() {
				return requestOut.getContentType();
			}

			@Override
			public int getContentLength() {
				return requestOut.getContentLength();
			}

			@Override
			public String getCharacterEncoding() {
				return requestOut.getCharacterEncoding();
			}

			@SuppressWarnings("unchecked")
			@Override
			public Enumeration<String> getAttributeNames() {
				return requestOut.getAttributeNames();
			}

			@Override
			public Object getAttribute(String name) {
				return requestOut.getAttribute(name);
			}

			@Override
			public boolean isUserInRole(String role) {
				return requestOut.isUserInRole(role);
			}

			@Override
			public boolean isRequestedSessionIdValid() {
				return requestOut.isRequestedSessionIdValid();
			}

			@Override
			public boolean isRequestedSessionIdFromUrl() {
				return requestOut.isRequestedSessionIdFromUrl();
			}

			@Override
			public boolean isRequestedSessionIdFromURL() {
				return requestOut.isRequestedSessionIdFromURL();
			}

			@Override
			public boolean isRequestedSessionIdFromCookie() {
				return requestOut.isRequestedSessionIdFromCookie();
			}

			@Override
			public Principal getUserPrincipal() {
				return requestOut.getUserPrincipal();
			}

			// Sessions come from the original, so getSession(true) acts on the underlying request.
			@Override
			public HttpSession getSession(boolean create) {
				return requestOut.getSession(create);
			}

			@Override
			public HttpSession getSession() {
				return requestOut.getSession();
			}

			@Override
			public String getServletPath() {
				return requestOut.getServletPath();
			}

			@Override
			public String getRequestedSessionId() {
				return requestOut.getRequestedSessionId();
			}

			@Override
			public StringBuffer getRequestURL() {
				return requestOut.getRequestURL();
			}

			@Override
			public String getRequestURI() {
				return requestOut.getRequestURI();
			}

			@Override
			public String getRemoteUser() {
				return requestOut.getRemoteUser();
			}

			@Override
			public String getQueryString() {
				// The query string is the original's, so overridden values do not appear in it.
				return requestOut.getQueryString();
			}

			@Override
			public String getPathTranslated() {
				return requestOut.getPathTranslated();
			}

			@Override
			public String getPathInfo() {
				return requestOut.getPathInfo();
			}

			@Override
			public String getMethod() {
				return requestOut.getMethod();
			}

			@Override
			public int getIntHeader(String name) {
				return requestOut.getIntHeader(name);
			}

			@SuppressWarnings("unchecked")
			@Override
			public Enumeration<String> getHeaders(String name) {
				return requestOut.getHeaders(name);
			}

			@SuppressWarnings("unchecked")
			@Override
			public Enumeration<String> getHeaderNames() {
				return requestOut.getHeaderNames();
			}

			@Override
			public String getHeader(String name) {
				// Headers are never overridden; only parameters differ from the original.
				return requestOut.getHeader(name);
			}

			@Override
			public long getDateHeader(String name) {
				return requestOut.getDateHeader(name);
			}

			@Override
			public Cookie[] getCookies() {
				return requestOut.getCookies();
			}

			@Override
			public String getContextPath() {
				return requestOut.getContextPath();
			}

			@Override
			public String getAuthType() {
				return requestOut.getAuthType();
			}
		};
		
		
		return request;
	}
	
	
	
}

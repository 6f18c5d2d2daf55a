/*
 * Builds an in-memory HttpServletRequest for code that runs outside a web request but calls
 * interfaces that read the user from the session. The request and its session are both dynamic
 * proxies over plain attribute maps. The session map starts with the given user under
 * weaver_user@bean. The request is then wrapped by ServletRequestRewrite, so callers can add
 * parameters through getParameterMap().
 */
package com.selroVex.ecology.common.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import weaver.hrm.User;

/**
 * 非web请求中调用需要request的系统接口时，构造带有用户信息的请求
 */
public class ServletRequestUtil {

	/**
	 * 获取session中带有用户信息(weaver_user@bean)的请求，参数可通过getParameterMap()添加
	 * @param user 当前用户
	 * @return 请求对象
	 */
	public HttpServletRequest getRequestHasUser(User user) {
		Map<String, Object> sessionAttributes = new HashMap<String, Object>();
		sessionAttributes.put("weaver_user@bean", user);
		HttpSession session = (HttpSession) newProxy(HttpSession.class, sessionAttributes, null);
		// The request proxy gets its own empty attribute map and returns the session built above
		// from every getSession call, with or without the boolean argument.
		HttpServletRequest request = (HttpServletRequest) newProxy(HttpServletRequest.class, new HashMap<String, Object>(), session);
		return new ServletRequestRewrite(request).getRequest();
	}

	/**
	 * 最小的请求/会话实现：只保存属性、返回会话，其余方法返回空值
	 */
	private Object newProxy(Class<?> type, final Map<String, Object> attributes, final HttpSession session) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				Class<?> returnType = method.getReturnType();
				if ("getSession".equals(name)) {
					return session;
				} else if ("getAttribute".equals(name)) {
					return attributes.get(args[0]);
				} else if ("setAttribute".equals(name)) {
					attributes.put((String) args[0], args[1]);
				} else if ("removeAttribute".equals(name)) {
					attributes.remove(args[0]);
				} else if ("getAttributeNames".equals(name)) {
					return Collections.enumeration(attributes.keySet());
				} else if ("getParameterNames".equals(name)) {
					// An empty enumeration, so callers that walk the parameter names never meet
					// null.
					return Collections.enumeration(Collections.emptyList());
				} else if (returnType == boolean.class) {
					return false;
				} else if (returnType == int.class) {
					return 0;
				} else if (returnType == long.class) {
					return 0L;
				}
				return null;
			}
		});
	}
}

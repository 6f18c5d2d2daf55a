/*
 * Checks that ServletRequestRewrite lays a writable parameter map over an existing request. The
 * wrapped request here is a proxy backed by a fixed map. Parameters put into the wrapper's map
 * override or add to the original ones without changing it.
 */
package com.selroVex.ecology.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ServletRequestRewriteTest {

	@Test
	public void wrapperParametersOverrideTheOriginal() {
		final Map<String, String[]> original = new HashMap<String, String[]>();
		original.put("a", new String[] { "1", "2" });
		original.put("b", new String[] { "x" });
		HttpServletRequest out = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("getParameterNames")) {
							return Collections.enumeration(original.keySet());
						}
						String[] v = original.get(args[0]);
						// Besides getParameterNames, the proxy reads a name from the first
						// argument: getParameter gets the first value, and any other call gets the
						// whole array.
						return m.getName().equals("getParameter") ? (v == null ? null : v[0]) : v;
					}
				});
		HttpServletRequest request = new ServletRequestRewrite(out).getRequest();
		request.getParameterMap().put("b", new String[] { "y" });
		request.getParameterMap().put("c", new String[] { "z" });

		assertEquals("1", request.getParameter("a"));
		assertArrayEquals(new String[] { "1", "2" }, request.getParameterValues("a"));
		// The wrapper's entry hides the original value of b, for both the single and the array
		// accessor.
		assertEquals("y", request.getParameter("b"));
		assertArrayEquals(new String[] { "y" }, request.getParameterValues("b"));
		// A name in neither map gives null.
		assertNull(request.getParameterValues("d"));
		// The names merge the original a and b with the wrapper-only c, each once.
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "c")), new HashSet<Object>(Collections.list(request.getParameterNames())));
		// The original request still answers its own value, so the wrapper never writes through.
		assertEquals("x", out.getParameter("b"));
	}
}

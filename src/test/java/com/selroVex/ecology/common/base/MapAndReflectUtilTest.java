/*
 * Checks MapStringUtil's trimmed, case-insensitive keys, MapUtil's rules for which values it
 * stores or clears, and ReflectUtil calling a static method by class name with the argument types
 * and values given as strings.
 */
package com.selroVex.ecology.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MapAndReflectUtilTest {

	@Test
	public void caseInsensitiveMapAndNotNullPuts() {
		MapStringUtil map = new MapStringUtil();
		map.put(" Name ", "pen");
		// The key was put with spaces and mixed case, so lookups trim and ignore case; getNotNull
		// turns a missing key into an empty string.
		assertEquals("pen", map.get("NAME"));
		assertEquals("pen", map.getNotNull("name "));
		assertNull(map.get("qty"));
		assertEquals("", map.getNotNull("qty"));

		Map<String, String> plain = new HashMap<String, String>();
		MapUtil.putNotNull(plain, "a", "x");
		MapUtil.putNotNull(plain, "b", 7);
		MapUtil.putNotNull(plain, "c", "");
		MapUtil.putNotNull(plain, "d", null);
		MapUtil.putNotNull(plain, "e", 1.5);
		// Only a and b are kept: the empty string, the null and the double 1.5 are skipped, while
		// the integer 7 is stored as its text.
		assertEquals("{a=x, b=7}", plain.toString());
		plain.put("f", " ");
		plain.put("g", null);
		// Removes the blank and null entries added just above.
		MapUtil.clearEmptyValue(plain);
		assertEquals("{a=x, b=7}", plain.toString());
	}

	@Test
	public void reflectCallsByNameWithTypedArgs() throws Exception {
		ReflectUtil reflect = new ReflectUtil();
		String cls = DateUtil.class.getName();
		assertEquals("2024-02-01", reflect.constructorNull(cls, "addDays", new String[] { "String", "int" }, new String[] { "2024-01-30", "2" }));
		// 0.0208334 days is just over 30 minutes, and the string arguments are converted to String
		// and double before the call.
		assertEquals("0:30", reflect.constructorNull(cls, "days2time", new String[] { "double" }, new String[] { "0.0208334" }));
		assertNull(reflect.constructorNull(null, "addDays", null, null));
		try {
			// Mismatched type and value counts must end in NoSuchMethodException rather than a
			// call.
			reflect.constructorNull(cls, "addDays", new String[] { "String" }, new String[] { "2024-01-30", "2" });
			fail("lengths differ: no-argument addDays looked up");
		} catch (NoSuchMethodException e) {
		}
	}
}

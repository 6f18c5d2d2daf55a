/*
 * Pins the SAP field helpers to worked values: zero padding leaves values already longer than the
 * width alone, blank input pads to empty, stripping keeps one zero and turns null into empty, and
 * makeLength keeps the rightmost characters.
 */
package com.selroVex.ecology.sap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SapFieldUtilsTest {

	@Test
	public void paddingAndTrimming() {
		assertEquals("000123", SapFieldUtils.perFill0("123", 6));
		assertEquals("1234567", SapFieldUtils.perFill0("1234567", 6));
		assertEquals("007", SapFieldUtils.perFill0NotNull("7", 3));
		assertEquals("", SapFieldUtils.perFill0NotNull(" ", 3));
		assertEquals("120", SapFieldUtils.perRemove0("000120"));
		assertEquals("0", SapFieldUtils.perRemove0("000"));
		assertEquals("", SapFieldUtils.perRemove0(null));
		assertEquals("0000012323", SapFieldUtils.makeLength("12323", 10));
		assertEquals("3456789012", SapFieldUtils.makeLength("123456789012", 10));
	}
}

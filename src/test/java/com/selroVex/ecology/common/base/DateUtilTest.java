/*
 * Pins DateUtil's string-based helpers to fixed answers. It covers adding days and seconds across
 * month, leap-day and day boundaries, hour spans as fractions, month and day lists, day fractions
 * shown as hours:minutes, zero-padding, signed day differences, and month begin and end strings
 * under two default time zones.
 */
package com.selroVex.ecology.common.base;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void datesSpansAndLists() {
		assertEquals(LocalDate.now().toString(), DateUtil.todayDate());
		assertEquals(DateUtil.todayDate().replace("-", ""), DateUtil.todayDateSap());
		assertEquals("2024-03-01", DateUtil.addDays("2024-02-28", 2));
		// 90 seconds past 23:59 rolls into the next day, and the result keeps minute precision,
		// dropping the 30 seconds.
		assertEquals("2024-01-02 00:00", DateUtil.addSeconds("2024-01-01 23:59", 90));
		assertEquals(2.5, DateUtil.minusHours4DateTime("2023-01-01 08:00", "2023-01-01 10:30"), 1e-9);
		// Months run from the start month through the end month across the year change, so
		// November to February gives four.
		assertEquals(Arrays.asList(11, 12, 1, 2), DateUtil.getMidMonths("2023-11-15", "2024-02-01"));
		assertEquals(Arrays.asList("2024-02-28", "2024-02-29", "2024-03-01"), DateUtil.getDayListBetween("2024-02-28", "2024-03-01"));
		assertEquals("36:00", DateUtil.days2time(1.5));
		// 0.35 days is 8.4 hours, which is 8:24; 0.0104 days is 14.976 minutes, shown as 14, so
		// the minutes are truncated, not rounded.
		assertEquals("8:24", DateUtil.days2time(0.35));
		assertEquals("0:14", DateUtil.days2time(0.0104));
		assertEquals("2024-01-05", DateUtil.filling0("2024-1-5"));
	}

	@Test
	public void daysBetweenAreSignedAcrossYears() {
		// The span counts 1 + 31 + 29 = 61 days including the leap day; a start after the end
		// gives a negative count, such as 30 + 29 = 59 below.
		assertEquals(61, DateUtil.differentDays("2023-12-31", "2024-03-01"));
		assertEquals(-1, DateUtil.differentDays("2024-01-01", "2023-12-31"));
		assertEquals(-59, DateUtil.differentDays("2024-03-01", "2024-01-02"));
	}

	@Test
	public void monthBeginAndEndInAnyZone() {
		TimeZone saved = TimeZone.getDefault();
		try {
			for (String zone : new String[] { "America/New_York", "Asia/Shanghai" }) {
				TimeZone.setDefault(TimeZone.getTimeZone(zone));
				assertEquals(zone, "2024-01-01", DateUtil.getYearMonthBeginDateStr(2024, 1));
				assertEquals(zone, "2024-02-29", DateUtil.getYearMonthEndDateStr(2024, 2));
				assertEquals(zone, "2024-12-01 00:00:00", DateUtil.getYearMonthBeginTimeStr(2024, 12));
				assertEquals(zone, "2024-12-31 23:59:59", DateUtil.getYearMonthEndTimeStr(2024, 12));
			}
		} finally {
			// Restored in finally so later tests keep the JVM's own zone even when an assertion
			// fails.
			TimeZone.setDefault(saved);
		}
	}
}

/** Stand-in for the host's com.weaver.general.TimeUtil: the current date and time as text. */
package com.weaver.general;

public class TimeUtil {

	public static String getCurrentDateString() {
		return weaver.general.TimeUtil.getCurrentDateString();
	}

	public static String getOnlyCurrentTimeString() {
		return weaver.general.TimeUtil.getOnlyCurrentTimeString();
	}

	public static String getCurrentTimeString() {
		return weaver.general.TimeUtil.getCurrentTimeString();
	}
}

/** Stand-in for the host's weaver.general.TimeUtil: the current date and time as text. */
package weaver.general;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static String getCurrentDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String getOnlyCurrentTimeString() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	public static String getCurrentTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

/** Stand-in for the host's weaver.common.StringUtil. */
package weaver.common;

public class StringUtil {

	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotNull(String s) {
		return !isNull(s);
	}
}

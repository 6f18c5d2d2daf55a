/** Stand-in for the host's weaver.general.Util: string and number helpers. */
package weaver.general;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Util {

	public static String null2String(String s) {
		return s == null ? "" : s;
	}

	public static int getIntValue(String s) {
		return getIntValue(s, -1);
	}

	public static int getIntValue(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static char getSeparator() {
		return (char) 2;
	}

	public static String add0(int value, int length) {
		String s = String.valueOf(value);
		while (s.length() < length) {
			s = "0" + s;
		}
		return s;
	}

	public static String[] TokenizerString2(String s, String delim) {
		List<String> tokens = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(null2String(s), delim);
		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken());
		}
		return tokens.toArray(new String[tokens.size()]);
	}

	public static String toScreen(String s, int language) {
		return s;
	}

	public static String replace(String s, String regex, String replacement, int flags, boolean ignoreCase) {
		return null2String(s).replaceAll(regex, replacement);
	}
}

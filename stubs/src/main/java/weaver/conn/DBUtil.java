/** Stand-in for the host's weaver.conn.DBUtil: placeholders for a comma-separated IN list. */
package weaver.conn;

import java.util.List;

public class DBUtil {

	/** One "?" per comma-separated item, joined by commas. */
	public static String getParamReplace(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String item : csv.split(",")) {
			sb.append(sb.length() == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	/** Adds the comma-separated items of each value to the list and returns it. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List trasToList(List list, Object[] values) {
		for (Object value : values) {
			for (String item : String.valueOf(value).split(",")) {
				list.add(item.trim());
			}
		}
		return list;
	}
}

/*
 * Adds or removes one leading and/or trailing path separator on a string. There are three families
 * of methods: File.separator of the running JVM, a fixed "/" and a single backslash. Each method
 * changes at most one character at each end and returns null unchanged.
 */
package com.selroVex.ecology.file.utils;

import java.io.File;

public class CatalogUtil {
	/**
	 * Only one separator is removed, so "//a" becomes "/a".
	 */
	public static String removeStart(String url) {
		if (url != null && url.startsWith(File.separator)) {
			url = url.substring(1);
		}
		return url;
	}

	/**
	 * For example, "a/b/" becomes "a/b", while "a/b" is returned as is.
	 */
	public static String removeEnd(String url) {
		if (url != null && url.endsWith(File.separator)) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * The end check runs on the string after the start is trimmed, so a lone separator becomes
	 * empty at the first step and stays empty.
	 */
	public static String removeStartAndEnd(String url) {
		if (url != null && url.startsWith(File.separator)) {
			url = url.substring(1);
		}
		if (url != null && url.endsWith(File.separator)) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * An empty string becomes a single separator.
	 */
	public static String fillStart(String url) {
		if (url != null && !url.startsWith(File.separator)) {
			url = File.separator + url;
		}
		return url;
	}

	public static String fillEnd(String url) {
		if (url != null && !url.endsWith(File.separator)) {
			url = url + File.separator;
		}
		return url;
	}

	/**
	 * An empty string gets a separator at the start, which then also counts as the trailing one,
	 * so "" yields one separator, not two.
	 */
	public static String fillStartAndEnd(String url) {
		if (url != null && !url.startsWith(File.separator)) {
			url = File.separator + url;
		}
		if (url != null && !url.endsWith(File.separator)) {
			url = url + File.separator;
		}
		return url;
	}
	
	/**
	 * The 4Linux methods always test "/" regardless of File.separator, so they give the same
	 * result on any platform.
	 */
	public static String removeStart4Linux(String url) {
		if (url != null && url.startsWith("/")) {
			url = url.substring(1);
		}
		return url;
	}

	public static String removeEnd4Linux(String url) {
		if (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * As with the File.separator version, "/" alone becomes "".
	 */
	public static String removeStartAndEnd4Linux(String url) {
		if (url != null && url.startsWith("/")) {
			url = url.substring(1);
		}
		if (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public static String fillStart4Linux(String url) {
		if (url != null && !url.startsWith("/")) {
			url = "/" + url;
		}
		return url;
	}

	public static String fillEnd4Linux(String url) {
		if (url != null && !url.endsWith("/")) {
			url = url + "/";
		}
		return url;
	}

	public static String fillStartAndEnd4Linux(String url) {
		if (url != null && !url.startsWith("/")) {
			url = "/" + url;
		}
		if (url != null && !url.endsWith("/")) {
			url = url + "/";
		}
		return url;
	}

	/**
	 * The 4Windows methods always test a single backslash regardless of the platform's separator.
	 */
	public static String removeStart4Windows(String url) {
		if (url != null && url.startsWith("\\")) {
			url = url.substring(1);
		}
		return url;
	}

	public static String removeEnd4Windows(String url) {
		if (url != null && url.endsWith("\\")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public static String removeStartAndEnd4Windows(String url) {
		if (url != null && url.startsWith("\\")) {
			url = url.substring(1);
		}
		if (url != null && url.endsWith("\\")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public static String fillStart4Windows(String url) {
		if (url != null && !url.startsWith("\\")) {
			url = "\\" + url;
		}
		return url;
	}

	public static String fillEnd4Windows(String url) {
		if (url != null && !url.endsWith("\\")) {
			url = url + "\\";
		}
		return url;
	}

	/**
	 * An empty string yields one backslash, because the added leading backslash also satisfies the
	 * end check.
	 */
	public static String fillStartAndEnd4Windows(String url) {
		if (url != null && !url.startsWith("\\")) {
			url = "\\" + url;
		}
		if (url != null && !url.endsWith("\\")) {
			url = url + "\\";
		}
		return url;
	}
}

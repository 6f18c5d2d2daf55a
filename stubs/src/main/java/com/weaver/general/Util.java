/** Stand-in for the host's com.weaver.general.Util. */
package com.weaver.general;

public class Util {

	public static int getIntValue(String s, int def) {
		return weaver.general.Util.getIntValue(s, def);
	}
}

/** Stand-in for the host's weaver.general.GCONST: the name of the system settings file. */
package weaver.general;

public class GCONST {

	public static String getConfigFile() {
		return "weaver";
	}
}

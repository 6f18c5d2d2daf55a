/** Stand-in for the host's weaver.general.StaticObj: the services configured on the host. */
package weaver.general;

import weaver.file.Prop;

public class StaticObj {

	/** The class named by the setting services.&lt;name&gt;, instantiated; null when unset. */
	public static Object getServiceByFullname(String name, Class<?> type) {
		String className = Prop.getPropValue(GCONST.getConfigFile(), "services." + name);
		if (className.length() == 0) {
			return null;
		}
		try {
			return type.cast(Class.forName(className.trim()).newInstance());
		} catch (Exception e) {
			throw new IllegalStateException("cannot create service " + name, e);
		}
	}
}

/**
 * Stand-in for the host's weaver.file.Prop: the system property "file.key" if set, else "key" from
 * prop/&lt;file&gt;.properties on the classpath, else "".
 */
package weaver.file;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Prop {

	private static final Map<String, Properties> FILES = new HashMap<String, Properties>();

	public static String getPropValue(String file, String key) {
		String value = System.getProperty(file + "." + key);
		if (value != null) {
			return value;
		}
		return load(file).getProperty(key, "");
	}

	private static synchronized Properties load(String file) {
		Properties props = FILES.get(file);
		if (props == null) {
			props = new Properties();
			InputStream in = Prop.class.getClassLoader().getResourceAsStream("prop/" + file + ".properties");
			if (in != null) {
				try {
					props.load(in);
					in.close();
				} catch (Exception e) {
					throw new IllegalStateException("cannot read prop/" + file + ".properties", e);
				}
			}
			FILES.put(file, props);
		}
		return props;
	}
}

/** Stand-in for the host's weaver.general.BaseBean: the host log and the settings files. */
package weaver.general;

import org.apache.log4j.Logger;

import weaver.file.Prop;

public class BaseBean {

	public void writeLog(Object msg) {
		Logger.getLogger(getClass()).info(msg);
	}

	public String getPropValue(String file, String key) {
		return Prop.getPropValue(file, key);
	}
}

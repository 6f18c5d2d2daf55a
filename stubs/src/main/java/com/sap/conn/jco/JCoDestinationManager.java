/** Stand-in for SAP JCo's com.sap.conn.jco.JCoDestinationManager: reads &lt;name&gt;.jcoDestination from the working directory; opens no connection. */
package com.sap.conn.jco;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JCoDestinationManager {

	/** The destination described by the properties file &lt;name&gt;.jcoDestination (read, not used to connect); JCoException when it is missing or unreadable. */
	public static JCoDestination getDestination(String name) throws JCoException {
		File file = new File(name + ".jcoDestination");
		if (!file.isFile()) {
			throw new JCoException("destination " + name + ": no file " + file.getAbsolutePath());
		}
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new JCoException("destination " + name + ": cannot read " + file.getAbsolutePath() + ": " + e.getMessage());
		}
		// The properties are never used; JCo connects with them.
		return new JCoDestination();
	}
}

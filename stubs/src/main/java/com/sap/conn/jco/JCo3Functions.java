/** Stand-in only, with no JCo counterpart: the functions of the stand-in SAP system as JCo 3 sees them; an unregistered name is a function it does not have. */
package com.sap.conn.jco;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JCo3Functions {

	/** The code that plays the SAP side: reads the function's imports and fills its exports, structures and tables. */
	public interface Code {
		void run(JCoFunction function) throws JCoException;
	}

	private static final Map<String, Code> CODES = new ConcurrentHashMap<String, Code>();

	private JCo3Functions() {
	}

	public static void register(String name, Code code) {
		CODES.put(name, code);
	}

	public static void unregister(String name) {
		CODES.remove(name);
	}

	static Code get(String name) {
		return name == null ? null : CODES.get(name);
	}
}

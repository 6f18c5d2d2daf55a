/*
 * Tests the JCo 2 connection classes against a function run in-process under Z_SAPT2_ECHO, while
 * an appender on the root logger collects each rendered log message so the tests can check what
 * the connections log. Each test fills the imports through call, runs execute, and checks the
 * exports and the released client through assertEcho. setUp registers the function and the
 * appender, and tearDown removes both and clears the pool-off property, so a pool switched off in
 * one test does not reach the next.
 */
package com.selroVex.ecology.sap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sap.mw.jco.JCO;
import com.sap.mw.jco.JCo2Functions;

public class SapJco2Test {

	/**
	 * Rendered messages in arrival order; tests read the last entry for the summary line of a
	 * call, or the first three for the retry messages.
	 */
	private final List<String> log = new ArrayList<String>();

	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			log.add(event.getRenderedMessage());
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	};

	@Before
	public void setUp() {
		Logger.getRootLogger().addAppender(appender);
		// SAP side: echoes the imports into E_MSG, ES_RET and ET_OUT
		JCo2Functions.register("Z_SAPT2_ECHO", new JCo2Functions.Code() {
			public void run(JCO.Function f) {
				JCO.Table items = f.getTableParameterList().getTable("IT_ITEMS");
				f.getExportParameterList().setValue(f.getImportParameterList().getString("I_NAME") + "/" + items.getNumRows(), "E_MSG");
				f.getExportParameterList().getStructure("ES_RET").setValue(f.getImportParameterList().getStructure("IS_HEAD").getString("BUKRS"), "BUKRS");
				JCO.Table res = f.getTableParameterList().getTable("ET_OUT");
				// The do/while copies the current row before asking nextRow, so IT_ITEMS needs at
				// least one row here.
				items.firstRow();
				do {
					res.appendRow();
					// Leading zeros are stripped, so "0007" comes back as "7", which assertEcho
					// reads from the second row.
					res.setValue(SapFieldUtils.perRemove0(items.getString("MATNR")), "MATNR");
				} while (items.nextRow());
			}
		});
	}

	@After
	public void tearDown() {
		Logger.getRootLogger().removeAppender(appender);
		JCo2Functions.unregister("Z_SAPT2_ECHO");
		System.clearProperty("weaver.sap.pool.907.off");
	}

	private static void call(SapConn conn, String name) {
		// For JCo 2 the value comes before the parameter name, the reverse of addParas in the JCo
		// 3 tests.
		conn.addParas(name, "I_NAME");
		SapFieldUtils.putJCoStructureMw(conn.getImportStructure("IS_HEAD"), Collections.<String, Object> singletonMap("BUKRS", "1000"));
		// Two calls of one row each; the expected count of 2 in E_MSG, as in "ann/2", shows that
		// the second call adds a row instead of replacing the first.
		SapFieldUtils.putJCoTableMw(conn.getTable("IT_ITEMS"), Arrays.<Map<String, Object>> asList(Collections.<String, Object> singletonMap("MATNR", "00042")));
		SapFieldUtils.putJCoTableMw(conn.getTable("IT_ITEMS"), Arrays.<Map<String, Object>> asList(Collections.<String, Object> singletonMap("MATNR", "0007")));
	}

	private static void assertEcho(String msg, SapConn conn) {
		assertEquals(msg, conn.getExportVal("E_MSG"));
		assertEquals("1000", SapFieldUtils.getStructureFieldsMw(conn.getExportStructure("ES_RET")).get("BUKRS"));
		assertEquals("7", SapFieldUtils.getTableFieldsMw(conn.getTable("ET_OUT")).get(1).get("MATNR"));
		// After execute the client is expected to be released, so it no longer reports itself
		// alive.
		assertFalse(conn.getClient().isAlive());
	}

	@Test
	public void datasourceCallsWithLog() {
		SapConnDatasource conn = new SapConnDatasource("908", "mark");
		conn.setLogSap(true);
		conn.setFunName("Z_SAPT2_ECHO");
		call(conn, "ann");
		conn.execute();
		assertEcho("ann/2", conn);
		// The regex pins the summary line: pool id, function, mark, and result=1 with
		// releaseClient=1 for a successful call.
		assertTrue(log.toString(), log.get(log.size() - 1).matches("SAP call: poolid=908 funname=Z_SAPT2_ECHO borwmark=mark .* result=1 releaseClient=1"));
	}

	@Test
	public void datasourceTriesThreeTimes() {
		// Switching pool 907 off makes every attempt to get a client fail; the three equal
		// messages logged before execute show three tries.
		System.setProperty("weaver.sap.pool.907.off", "true");
		SapConnDatasource conn = new SapConnDatasource("907", "off");
		conn.setLogSap(true);
		conn.setFunName("Z_SAPT2_ECHO");
		assertEquals(Collections.nCopies(3, "SAP pool 907 gives no client (sap.pool.907.off=true)"), log.subList(0, 3));
		conn.execute();
		// A failed call still logs its summary line, with result=0.
		assertTrue(log.get(log.size() - 1).contains(" result=0 "));

		log.clear();
		// An unregistered function name is also tried three times, each try logging the function
		// name, and leaves a client that is not alive.
		SapConnDatasource none = new SapConnDatasource("906");
		none.setFunName("Z_SAPT2_NONE");
		assertEquals(Collections.nCopies(3, "functionName=Z_SAPT2_NONE"), log.subList(0, 3));
		assertFalse(none.getClient().isAlive());
		// Logging is switched on only after setFunName, yet the summary line appears, since it is
		// written by execute.
		none.setLogSap(true);
		none.execute();
		assertTrue(log.get(log.size() - 1).startsWith("SAP call: poolid=906 "));
	}

	@Test
	public void propConnectionCalls() {
		SapConnProp conn = new SapConnProp("905");
		conn.setFunName("Z_SAPT2_ECHO");
		call(conn, "bob");
		conn.execute();
		assertEcho("bob/2", conn);
		assertEquals("JCO.Client 905", conn.getClient().toString());
		// a failed call releases its client too
		SapConnProp none = new SapConnProp("905");
		none.setFunName("Z_SAPT2_NONE");
		try {
			// execute must throw a RuntimeException; reaching the next line fails the test.
			none.execute();
			throw new AssertionError("call of a missing function succeeded");
		} catch (RuntimeException expected) {
		}
		assertFalse(none.getClient().isAlive());
	}
}

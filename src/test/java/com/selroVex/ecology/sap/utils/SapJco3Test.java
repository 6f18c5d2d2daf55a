/*
 * Tests the JCo 3 connection classes against Z_SAPT_ECHO, a function run in-process that throws
 * JCoException when I_NAME is "FAIL" and otherwise echoes the imports, zero-padding MATNR to six
 * digits. setUp writes a destination file in the working directory and tearDown deletes it and
 * clears the pool and system-flag properties. One test drives SapConnection directly. The other
 * walks pool mode, SapConnJCO3, a pool naming a destination that has no file, and the local mode,
 * using call to fill and run a connection, assertEcho to check the exports and assertFails to
 * expect the error.
 */
package com.selroVex.ecology.sap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sap.conn.jco.JCo3Functions;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;

public class SapJco3Test {

	/**
	 * JCo 3 reads destination NAME from the file NAME.jcoDestination in the working directory, so
	 * this file backs destination ABAP_AS_WITH_POOL.
	 */
	private final File dest = new File("ABAP_AS_WITH_POOL.jcoDestination");

	@Before
	public void setUp() throws Exception {
		Properties p = new Properties();
		// Only the host is set; the last test reads this value back to show that local calls left
		// the file as written.
		p.setProperty("jco.client.ashost", "127.0.0.1");
		FileOutputStream out = new FileOutputStream(dest);
		p.store(out, null);
		out.close();
		// SAP side: echoes the imports into E_MSG, ES_RET and ET_OUT
		JCo3Functions.register("Z_SAPT_ECHO", new JCo3Functions.Code() {
			public void run(JCoFunction f) throws JCoException {
				JCoParameterList in = f.getImportParameterList();
				// The exception is expected to reach the caller with its message unchanged, as
				// assertFails checks.
				if ("FAIL".equals(in.getString("I_NAME"))) {
					throw new JCoException("rejected");
				}
				JCoTable items = f.getTableParameterList().getTable("IT_ITEMS");
				f.getExportParameterList().setValue("E_MSG", in.getString("I_NAME") + "/" + items.getNumRows());
				f.getExportParameterList().getStructure("ES_RET").setValue("BUKRS", in.getStructure("IS_HEAD").getString("BUKRS"));
				JCoTable res = f.getTableParameterList().getTable("ET_OUT");
				items.firstRow();
				do {
					res.appendRow();
					// Inputs "42" and "7" come back as "000042" and "000007"; the tests check the
					// second row.
					res.setValue("MATNR", SapFieldUtils.perFill0(items.getString("MATNR"), 6));
				} while (items.nextRow());
			}
		});
	}

	@After
	public void tearDown() {
		dest.delete();
		JCo3Functions.unregister("Z_SAPT_ECHO");
		System.clearProperty("ow_sap.system_flag");
		System.clearProperty("weaver.sap.pool.SAPT");
	}

	private static List<Map<String, Object>> items() {
		return Arrays.<Map<String, Object>> asList(Collections.<String, Object> singletonMap("MATNR", "42"), Collections.<String, Object> singletonMap("MATNR", "7"));
	}

	/**
	 * All inputs are set before execute; IT_ITEMS is filled in place and then also handed over
	 * through addParas.
	 */
	private static void call(SapConnDatasource3 conn, String name) throws JCoException {
		conn.setFunName("Z_SAPT_ECHO");
		conn.addParas("I_NAME", name);
		SapFieldUtils.putJCoStructure(conn.getImportStructure("IS_HEAD"), Collections.<String, Object> singletonMap("BUKRS", "1000"));
		SapFieldUtils.putJCoTable(conn.getTable("IT_ITEMS"), items());
		conn.addParas("IT_ITEMS", conn.getTable("IT_ITEMS"));
		conn.execute();
	}

	private static void assertEcho(String msg, SapConnDatasource3 conn) {
		assertEquals(msg, conn.getExportVal("E_MSG"));
		assertEquals("1000", SapFieldUtils.getStructureFields(conn.getExportStructure("ES_RET")).get("BUKRS"));
		assertEquals("000007", SapFieldUtils.getTableFields(conn.getExportTable("ET_OUT")).get(1).get("MATNR"));
	}

	/**
	 * Runs call with I_NAME "FAIL"; only the JCoException raised by the function, carrying
	 * "rejected", passes.
	 */
	private static void assertFails(SapConnDatasource3 conn) {
		try {
			call(conn, "FAIL");
			throw new AssertionError("failed call shown as success");
		} catch (JCoException expected) {
			assertEquals("rejected", expected.getMessage());
		}
	}

	@Test
	public void sapConnectionCallsOnTheDestinationFile() throws Exception {
		SapConnection conn = new SapConnection();
		conn.setFunName("Z_SAPT_ECHO");
		conn.addParas("I_NAME", "ann");
		// The structure is handed over before it is filled, yet the function sees BUKRS 1000, so
		// the test expects addParas to hold the structure itself, not its values at that moment.
		conn.addParas("IS_HEAD", conn.getStructure("IS_HEAD"));
		SapFieldUtils.putJCoStructure(conn.getStructure("IS_HEAD"), Collections.<String, Object> singletonMap("BUKRS", "1000"));
		SapFieldUtils.putJCoTable(conn.getTable("IT_ITEMS"), items());
		conn.execute();
		assertEquals("ann/2", conn.getExportParameter("E_MSG"));
		assertEquals("1000", conn.getExportParameterList().getStructure("ES_RET").getString("BUKRS"));
		// By index: the expected "000007" means index 1 reaches ET_OUT.
		assertEquals("000007", SapFieldUtils.getTableFields(conn.getExportTable(1)).get(1).get("MATNR"));
		// A table the function does not have is expected to give an empty row list, not an
		// exception.
		assertTrue(SapFieldUtils.getTableFields(conn.getTable("ET_NONE")).isEmpty());

		// Setting I_NAME again replaces "ann", so the same connection now triggers the failure.
		conn.addParas("I_NAME", "FAIL");
		try {
			conn.execute();
			throw new AssertionError("failed call shown as success");
		} catch (JCoException expected) {
		}

		conn.setFunName("Z_SAPT_NONE");
		// An unknown function name leaves getFunction null instead of throwing.
		assertNull(conn.getFunction());
	}

	@Test
	public void integrationPoolAndLocalMode() throws Exception {
		// Pool SAPT now names the destination backed by the file written in setUp.
		System.setProperty("weaver.sap.pool.SAPT", "ABAP_AS_WITH_POOL");
		SapConnDatasource3 pooled = new SapConnDatasource3("SAPT");
		call(pooled, "bob");
		assertEcho("bob/2", pooled);
		// a failure on the SAP side reaches the caller
		assertFails(new SapConnDatasource3("SAPT"));

		SapConnJCO3 jco3 = new SapConnJCO3("SAPT");
		call(jco3, "cy");
		assertEcho("cy/2", jco3);

		// the pool names a destination without a file: only the local mode can call
		System.setProperty("weaver.sap.pool.SAPT", "SAPT_NONE");
		try {
			// In pool mode setFunName already throws, as destination SAPT_NONE has no file.
			new SapConnJCO3("SAPT").setFunName("Z_SAPT_ECHO");
			throw new AssertionError("pool destination SAPT_NONE used");
		} catch (JCoException expected) {
		}
		System.setProperty("ow_sap.system_flag", "local");
		SapConnJCO3 local = new SapConnJCO3("SAPT");
		call(local, "dee");
		assertEcho("dee/2", local);
		assertFails(new SapConnJCO3("SAPT"));
		// Reading the file back after the local calls shows they left its host value as written.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(dest);
		p.load(in);
		in.close();
		assertEquals("127.0.0.1", p.getProperty("jco.client.ashost"));
	}
}

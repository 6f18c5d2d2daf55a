/*
 * Lets workflow tests build a form in the database and create requests on it. make creates the
 * main and detail tables and registers them as bill, detail table and workflow rows that all use
 * the number wf as id, so one number names the workflow, the form and the bill. request creates a
 * request through RequestService, and sql and one run statements and single-value queries for
 * setup and checks.
 */
package com.selroVex.ecology.workflow;

import java.util.HashMap;
import java.util.Map;

import com.selroVex.ecology.workflow.request.RequestService;

import weaver.conn.RecordSet;
import weaver.soa.workflow.request.RequestInfo;

/** Rows a workflow test needs: workflow wf on form wf, table t with detail table t_dt1. */
public class WfForm {

	public static void make(int wf, String t, String mainCols, String dtCols) {
		sql("create table " + t + "(id int auto_increment primary key, requestid int, " + mainCols + ")");
		sql("create table " + t + "_dt1(id int auto_increment primary key, mainid int, " + dtCols + ")");
		sql("insert into workflow_bill(id, tablename) values(?, ?)", wf, t);
		sql("insert into workflow_billdetailtable(billid, orderid, tablename) values(?, 1, ?)", wf, t + "_dt1");
		sql("insert into workflow_base(id, workflowtype, formid, isbill, billid) values(?, 1, ?, 1, ?)", wf, wf, wf);
	}

	/** A request of workflow wf made by user 1 through RequestService, with these main fields. */
	public static int request(int wf, String... nameValues) {
		RequestInfo ri = new RequestInfo();
		ri.setWorkflowid("" + wf);
		ri.setCreatorid("1");
		// createRequest returns the id as text, and failure codes such as "-11" parse as well;
		// text that is not a number throws NumberFormatException.
		return Integer.parseInt(new RequestService().createRequest(ri, map(nameValues)));
	}

	public static Map<String, String> map(String... nameValues) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads pairs of name then value; an odd count throws ArrayIndexOutOfBoundsException, and
		// a repeated name keeps its later value.
		for (int i = 0; i < nameValues.length; i += 2) {
			map.put(nameValues[i], nameValues[i + 1]);
		}
		return map;
	}

	public static void sql(String sql, Object... params) {
		// A failed statement throws with the SQL as message, so a setup error stops the test at
		// once.
		if (!new RecordSet().executeUpdate(sql, params)) {
			throw new IllegalStateException(sql);
		}
	}

	public static String one(String sql, Object... params) {
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, params);
		// The first column of the first row only; null when no row matches.
		return rs.next() ? rs.getString(1) : null;
	}
}

/*
 * Tests RequestService creating a request with detail tables and reading request data back: marks,
 * ids, names, creators and the users at the current node. Each test builds its own form, so the
 * two share no rows.
 */
package com.selroVex.ecology.workflow.request;

import static com.selroVex.ecology.workflow.WfForm.map;
import static com.selroVex.ecology.workflow.WfForm.sql;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.selroVex.ecology.workflow.WfForm;
import com.selroVex.ecology.workflow.utils.FormUtils;

import weaver.soa.workflow.request.DetailTable;
import weaver.soa.workflow.request.RequestInfo;

public class RequestServiceTest {

	@Test
	public void createAndReadBackKeepingOnlyFilledDetailTables() {
		WfForm.make(6020, "formtable_main_6020", "mc varchar(20)", "sl varchar(10)");
		Map<String, List<Map<String, String>>> dt = new LinkedHashMap<String, List<Map<String, String>>>();
		// Table 2 holds only an empty value, and table 1 an empty row, a null row and one filled
		// row; only that filled row is expected to reach the form.
		dt.put("2", new ArrayList<Map<String, String>>(Arrays.asList(map("bz", ""))));
		dt.put("1", new ArrayList<Map<String, String>>(Arrays.asList(map("sl", ""), null, map("sl", "3"))));
		RequestInfo ri = new RequestInfo();
		ri.setWorkflowid("6020");
		ri.setCreatorid("1");
		RequestService service = new RequestService();
		String id = service.createRequest(ri, map("mc", "笔"), dt);

		// createRequest writes the kept detail tables back into ri, so ri now shows table 1 alone.
		DetailTable[] handed = ri.getDetailTableInfo().getDetailTable();
		assertEquals(1, handed.length);
		assertEquals("1", handed[0].getId());
		assertEquals("6020", service.getRequestInfo(Integer.parseInt(id)).getWorkflowid());
		assertEquals("笔", FormUtils.getMainAllData(id).get("mc"));
		List<Map<String, String>> rows = FormUtils.getDetailAllData(id, "1");
		assertEquals(1, rows.size());
		assertEquals("3", rows.get(0).get("sl"));
		// Reusing ri with no main fields returns "-11" instead of an id.
		assertEquals("-11", service.createRequest(ri, map()));
	}

	@Test
	public void markBaseAndCurrentNodeUsers() {
		WfForm.make(6021, "formtable_main_6021", "mc varchar(20)", "sl varchar(10)");
		int r = WfForm.request(6021, "mc", "x");
		sql("update workflow_requestbase set requestmark = ?, requestname = 'rq' where requestid = ?", "M6021-" + r, r);
		RequestService service = new RequestService();
		assertEquals("M6021-" + r, service.getRequestmark("" + r));
		// Spaces around the mark are trimmed; an unknown mark gives 0, and an empty id gives an
		// empty mark.
		assertEquals(r, service.getRequestid4Requestmark(" M6021-" + r + " "));
		assertEquals(0, service.getRequestid4Requestmark("M6021-none"));
		assertEquals("", service.getRequestmark(""));
		assertEquals("rq", service.getRequest("" + r).getRequestName());
		assertEquals("1", service.getRequest("" + r).getCreater());

		sql("merge into hrmresource(id, lastname) key(id) values(6021, '周一')");
		String op = "insert into workflow_currentoperator(requestid, userid, usertype, isremark) values(?, ?, 0, ?)";
		sql(op, r, 6021, 0);
		sql(op, r, 6022, 2);
		// Only the isremark 0 row counts as at the current node, so 6022 with isremark 2 is left
		// out; the int overload returns Integer ids.
		assertEquals(Arrays.asList("6021"), service.getCurrentnodeUserId("" + r));
		assertEquals(Arrays.asList(6021), service.getCurrentnodeUserId(r));
		assertEquals("周一", service.getCurrentnodeUser("" + r).get(0).getLastname());
	}
}

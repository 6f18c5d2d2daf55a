/*
 * Checks that UpdateLcStatusAction, run as the host engine would run it, writes the request's next
 * node id into a status column of that request's own main row and of no other.
 */
package com.selroVex.ecology.workflow.services;

import static com.selroVex.ecology.workflow.WfForm.one;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.selroVex.ecology.workflow.WfForm;

import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.RequestService;

public class UpdateLcStatusActionTest {

	/** What the host's engine does: create the action by name, set its property, hand it the request. */
	private static String run(int requestid, String lcStatus, int nextNode) throws Exception {
		Action action = (Action) Class.forName("com.selroVex.ecology.workflow.services.UpdateLcStatusAction").newInstance();
		// null leaves the property unset, so the action uses its default column.
		if (lcStatus != null) {
			action.getClass().getMethod("setLcStatus", String.class).invoke(action, lcStatus);
		}
		RequestInfo info = new RequestService().getRequest(requestid);
		// This node id is the value the action is expected to write.
		info.getRequestManager().setNextNodeid(nextNode);
		return action.execute(info);
	}

	@Test
	public void writesTheNextNodeIntoTheStatusColumn() throws Exception {
		WfForm.make(6040, "formtable_main_6040", "lcStatus int, zt int", "sl varchar(10)");
		int r = WfForm.request(6040, "zt", "0");
		int other = WfForm.request(6040, "zt", "0");
		// Without a property the column is lcStatus, and the action returns "1".
		assertEquals("1", run(r, null, 6041));
		assertEquals("6041", one("select lcstatus from formtable_main_6040 where requestid = ?", r));
		// The other request's row is left without the value.
		assertEquals("", one("select lcstatus from formtable_main_6040 where requestid = ?", other));
		// With property zt the action writes zt instead and leaves lcstatus at its earlier 6041.
		assertEquals("1", run(r, "zt", 6042));
		assertEquals("6042", one("select zt from formtable_main_6040 where requestid = ?", r));
		assertEquals("6041", one("select lcstatus from formtable_main_6040 where requestid = ?", r));
	}
}

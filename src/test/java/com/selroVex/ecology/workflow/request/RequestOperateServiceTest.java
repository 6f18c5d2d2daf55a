/*
 * Tests RequestOperateService's submit, reject, take back, archive, delete and forward on requests
 * of form 6030. Several outcomes are seen only through log messages, which an appender added once
 * for the class collects in LOG, so assertions search the LOG text. LOG is never cleared, so a
 * search covers every test run so far. request creates a request and forces its name, current node
 * and node type; operator adds a workflow_currentoperator row with the given isremark and node.
 */
package com.selroVex.ecology.workflow.request;

import static com.selroVex.ecology.workflow.WfForm.one;
import static com.selroVex.ecology.workflow.WfForm.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selroVex.ecology.workflow.WfForm;

public class RequestOperateServiceTest {

	private static final StringBuilder LOG = new StringBuilder();
	private static final AppenderSkeleton HOST_LOG = new AppenderSkeleton() {
		protected void append(LoggingEvent e) {
			LOG.append(e.getMessage()).append('\n');
		}
		public void close() {
		}
		public boolean requiresLayout() {
			return false;
		}
	};
	/**
	 * JUnit makes a new test instance per method, so each test gets its own service.
	 */
	private final RequestOperateService service = new RequestOperateService();

	@BeforeClass
	public static void form() {
		Logger.getRootLogger().addAppender(HOST_LOG);
		WfForm.make(6030, "formtable_main_6030", "mc varchar(20)", "sl varchar(10)");
		sql("merge into hrmresource(id, lastname) key(id) values(1, '系统管理员'), (6031, '王一'), (6035, '王五'), (6036, '王六'), (6037, '赵七'), (6038, '钱八')");
	}

	@AfterClass
	public static void unhook() {
		Logger.getRootLogger().removeAppender(HOST_LOG);
	}

	private static int request(String nodetype) {
		int r = WfForm.request(6030, "mc", "x");
		// Node type "3" is also the value archiving writes, and the take-back test expects such a
		// request to be left alone.
		sql("update workflow_requestbase set requestname = 'rq', currentnodeid = 6031, currentnodetype = ? where requestid = ?", nodetype, r);
		return r;
	}

	private static void operator(int r, int user, int isremark, int node) {
		// Type 0 user, preisremark 0 and show order 1 are fixed; only the user, isremark and node
		// vary.
		sql("insert into workflow_currentoperator(requestid, userid, usertype, isremark, preisremark, nodeid, operatedate, showorder) values(?, ?, 0, ?, 0, ?, '2024-01-02', 1)", r, user, isremark, node);
	}

	@Test
	public void submitAndReject() {
		int r = request("1");
		// The operator row points at node 6032, which the log line expects as nodeid=6032
		// nodetype=2.
		sql("insert into workflow_flownode(workflowid, nodeid, nodetype) values(6030, 6032, '2')");
		operator(r, 6031, 0, 6032);
		assertTrue(service.flowNode(r, 6031, "ok", "submit"));
		assertTrue(LOG.indexOf("src=submit iscreate= requestid=" + r + " workflowid=6030 workflowtype=1") >= 0);
		assertTrue(LOG.indexOf("formid=6030 isbill=1 billid=6030 nodeid=6032 nodetype=2 requestname=rq") >= 0);
		// 6035 has no operator row on this request, so flowNode returns false.
		assertFalse(service.flowNode(r, 6035, "ok", "submit"));
		// Without a user argument the submit runs as 6031, the current operator, as the logged
		// FlowNode line shows.
		assertTrue(service.submitWF(r, "ok"));
		assertTrue(LOG.indexOf("FlowNode requestid=" + r + " userid=6031 remark=ok src=submit") >= 0);
		// A request id that does not exist makes submitWF return false.
		assertFalse(service.submitWF(-6030, "ok", 1));
		assertTrue(service.reject(r, 6031, "no"));
	}

	@Test
	public void takeBackArchiveAndDelete() {
		int r = request("1"), over = request("3");
		// Both requests get a request log row of type "2" and an isremark 2 operator row for user
		// 6031.
		for (int id : new int[] { r, over }) {
			sql("insert into workflow_requestlog(requestid, logtype, operator, operatortype) values(?, '2', 6031, 0)", id);
			operator(id, 6031, 2, 6031);
		}
		service.repossessed(r);
		service.repossessed(over);
		// Only r is drawn back, as user 6031 by operator 1; the request of node type "3" never
		// appears in a draw-back line.
		assertTrue(LOG.indexOf("doForceDrawBack requestids=[" + r + "] userid=6031 usertype=0 operator=1") >= 0);
		assertTrue(LOG.indexOf("releaseNumber formid=6030 workflowid=6030") >= 0);
		assertTrue(LOG.indexOf("requestids=[" + over + "]") < 0);

		String nodetype = "select currentnodetype from workflow_requestbase where requestid = ?";
		// Without a monitor row giving user 1 force-over on the workflow, archivingOne leaves node
		// type 1; after the row is added it becomes "3".
		service.archivingOne(r);
		assertEquals("1", one(nodetype, r));
		sql("insert into workflow_monitor_bound(monitorhrmid, workflowid, isforceover) values(1, 6030, '1')");
		service.archivingOne(r);
		assertEquals("3", one(nodetype, r));
		int a = request("1"), b = request("1");
		// Ids arrive comma-joined and come back in order under "archivedIds".
		Map<String, Object> archived = service.archiving(a + "," + b);
		assertEquals(Arrays.asList("" + a, "" + b), archived.get("archivedIds"));
		assertEquals("3", one(nodetype, b));

		// Only a real request id counts: "x" and "0" are skipped, so the map holds only a, mapped
		// to true, and a's row is gone.
		Map<String, Object> deleted = service.deleteWF(a + ",x,0");
		assertEquals(1, deleted.size());
		assertEquals(true, deleted.get("" + a));
		assertEquals(null, one("select requestid from workflow_requestbase where requestid = ?", a));
	}

	@Test
	public void forwardToPeopleAndAgents() {
		int r = request("1");
		operator(r, 6035, 0, 6032);
		// Agent row: work for 6037 goes to agent 6038.
		sql("insert into workflow_agent(workflowid, beagenterid, agenterid, agenttype) values(6030, 6037, 6038, '1')");
		// 6036 has no operator row on the request, so forwarding fails.
		assertFalse(service.forwardFlow(r, 6036, "6037", "", "127.0.0.1"));
		// The receiver list tolerates spaces and skips the non-numeric "x".
		assertTrue(service.forwardFlow(r, 6035, "x, 6036,6037", "请阅", "127.0.0.1"));

		List<String> rows = new ArrayList<String>();
		weaver.conn.RecordSet rs = new weaver.conn.RecordSet();
		rs.executeQuery("select userid, isremark, nodeid, agentorbyagentid from workflow_currentoperator where requestid = ? order by id", r);
		while (rs.next()) {
			rows.add(rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3) + "/" + rs.getString(4));
		}
		// The forwarder's row is untouched; 6036 gets isremark 1 with agent id -1, agented 6037
		// gets isremark 2 pointing to 6038, and 6038 gets isremark 1 pointing back to 6037.
		assertEquals(Arrays.asList("6035/0/6032/", "6036/1/6032/-1", "6037/2/6032/6038", "6038/1/6032/6037"), rows);
		// Log type 7 lists the receivers by name, with the agent after an arrow.
		assertEquals("7/6035/王六,赵七->钱八,/请阅", one("select concat(logtype, '/', operator, '/', receivedpersons, '/', remark) from workflow_requestlog where requestid = ?", r));
		assertEquals("6035", one("select lastoperator from workflow_requestbase where requestid = ?", r));
	}
}

/** Stand-in for the host's weaver.soa.workflow.request.RequestService: requests and their form rows in the stand-in database. */
package weaver.soa.workflow.request;

import java.util.ArrayList;
import java.util.List;

import weaver.conn.RecordSet;
import weaver.general.BaseBean;
import weaver.general.TimeUtil;
import weaver.general.Util;
import weaver.workflow.request.RequestManager;

public class RequestService extends BaseBean {

	/**
	 * Inserts the workflow_requestbase row, the form table row with the main properties and each
	 * detail table's rows into &lt;table&gt;_dt&lt;id&gt;; answers the new requestid.
	 */
	public String createRequest(RequestInfo info) throws Exception {
		int workflowid = Util.getIntValue(info.getWorkflowid());
		String table = form(workflowid)[1];
		if (table.length() == 0) {
			throw new Exception("no form table for workflow " + info.getWorkflowid());
		}
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		names.add("requestid");
		values.add(null);
		for (Property p : info.getMainTableInfo().getProperty()) {
			names.add(p.getName());
			values.add(p.getValue());
		}
		int creater = Util.getIntValue(info.getCreatorid());
		String date = TimeUtil.getCurrentDateString();
		String time = TimeUtil.getOnlyCurrentTimeString();
		RecordSet rs = new RecordSet();
		if (!rs.executeUpdate("insert into workflow_requestbase(workflowid, creater, creatertype, createdate, createtime)"
				+ " values(?, ?, 0, ?, ?)", workflowid, creater, date, time)) {
			throw new Exception("cannot insert the request of workflow " + workflowid);
		}
		rs.executeQuery("select max(requestid) from workflow_requestbase where workflowid = ? and creater = ?", workflowid,
				creater);
		rs.next();
		int requestid = rs.getInt(1);

		values.set(0, requestid);
		insert(rs, table, names, values);
		rs.executeQuery("select id from " + table + " where requestid = ?", requestid);
		rs.next();
		int mainid = rs.getInt(1);

		DetailTable[] details = info.getDetailTableInfo().getDetailTable();
		for (int i = 0; i < details.length; i++) {
			String detailTable = table + "_dt" + details[i].getId();
			for (Row row : details[i].getRow()) {
				names = new ArrayList<String>();
				values = new ArrayList<Object>();
				names.add("mainid");
				values.add(mainid);
				for (Cell c : row.getCell()) {
					names.add(c.getName());
					values.add(c.getValue());
				}
				insert(rs, detailTable, names, values);
			}
		}
		return String.valueOf(requestid);
	}

	/** The request read back from the database, its RequestManager naming the form table; null when there is none. */
	public RequestInfo getRequest(int requestid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select workflowid, creater, lastoperator from workflow_requestbase where requestid = ?", requestid);
		if (!rs.next()) {
			return null;
		}
		RequestInfo info = new RequestInfo();
		info.setRequestid(String.valueOf(requestid));
		info.setWorkflowid(rs.getString(1));
		info.setCreatorid(rs.getString(2));
		info.setLastoperator(rs.getString(3));
		String[] form = form(rs.getInt(1));
		String table = form[1];
		RequestManager manager = new RequestManager();
		manager.setBillTableName(table);
		info.setRequestManager(manager);
		if (table.length() == 0) {
			return info;
		}

		rs.executeQuery("select * from " + table + " where requestid = ?", requestid);
		List<Property> properties = new ArrayList<Property>();
		String mainid = "";
		if (rs.next()) {
			mainid = rs.getString("id");
			for (String name : rs.getColumnName()) {
				if (!name.equalsIgnoreCase("id") && !name.equalsIgnoreCase("requestid")) {
					Property p = new Property();
					p.setName(name);
					p.setValue(rs.getString(name));
					properties.add(p);
				}
			}
		}
		info.getMainTableInfo().setProperty(properties.toArray(new Property[0]));

		List<String[]> detailTables = detailTables(form[0]);
		DetailTable[] details = new DetailTable[detailTables.size()];
		for (int i = 0; i < details.length; i++) {
			details[i] = new DetailTable();
			details[i].setId(detailTables.get(i)[0]);
			List<Row> rows = new ArrayList<Row>();
			if (mainid.length() > 0) {
				rs.executeQuery("select * from " + detailTables.get(i)[1] + " where mainid = ? order by id", mainid);
				while (rs.next()) {
					Row row = new Row();
					row.setId(rs.getString("id"));
					List<Cell> cells = new ArrayList<Cell>();
					for (String name : rs.getColumnName()) {
						if (!name.equalsIgnoreCase("id") && !name.equalsIgnoreCase("mainid")) {
							Cell c = new Cell();
							c.setName(name);
							c.setValue(rs.getString(name));
							cells.add(c);
						}
					}
					row.setCell(cells.toArray(new Cell[0]));
					rows.add(row);
				}
			}
			details[i].setRow(rows.toArray(new Row[0]));
		}
		info.getDetailTableInfo().setDetailTable(details);
		return info;
	}

	/** Deletes the workflow_requestbase row; true when there was one. */
	public boolean deleteRequest(int requestid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select requestid from workflow_requestbase where requestid = ?", requestid);
		if (!rs.next()) {
			return false;
		}
		return rs.executeUpdate("delete from workflow_requestbase where requestid = ?", requestid);
	}

	/** Logged: rejecting is the host engine's; true when the request exists. */
	public boolean nextNodeByReject(int requestid, int userid, String remark) {
		writeLog("nextNodeByReject requestid=" + requestid + " userid=" + userid + " remark=" + remark);
		return exists(requestid);
	}

	/** Logged: flowing is the host engine's; true when the request exists. Called by reflection. */
	private boolean FlowNode(int requestid, int userid, String remark, String src, String other) {
		writeLog("FlowNode requestid=" + requestid + " userid=" + userid + " remark=" + remark + " src=" + src
				+ " other=" + other);
		return exists(requestid);
	}

	private boolean exists(int requestid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select requestid from workflow_requestbase where requestid = ?", requestid);
		return rs.next();
	}

	/** {formid, form table} of the workflow (workflow_base.formid -> workflow_bill.tablename); {"-1", ""} when none. */
	private String[] form(int workflowid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select b.id, b.tablename from workflow_base w, workflow_bill b where w.formid = b.id and w.id = ?",
				workflowid);
		return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : new String[] { "-1", "" };
	}

	/** The form's detail tables as {orderid, table name}, from workflow_billdetailtable by orderid. */
	private List<String[]> detailTables(String formid) {
		List<String[]> list = new ArrayList<String[]>();
		RecordSet rs = new RecordSet();
		rs.executeQuery("select orderid, tablename from workflow_billdetailtable where billid = ? order by orderid",
				Util.getIntValue(formid));
		while (rs.next()) {
			list.add(new String[] { rs.getString(1), rs.getString(2) });
		}
		return list;
	}

	private static void insert(RecordSet rs, String table, List<String> names, List<Object> values) throws Exception {
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			cols.append(i == 0 ? "" : ", ").append(names.get(i));
			marks.append(i == 0 ? "?" : ", ?");
		}
		if (!rs.executeUpdate("insert into " + table + "(" + cols + ") values(" + marks + ")", values)) {
			throw new Exception("cannot insert into " + table);
		}
	}
}

/*
 * Checks RequestFieldUtil's select and display helpers on form 6010, whose main table and first
 * detail table both have a select field xlk, while lb exists only in the detail table. Setup
 * stores the three fields with HTML type 5 and their options, keyed by field id. The second test
 * registers Names as browser wf6010 through a system property, and adds a browser URL row and
 * attachment rows so that each field type's display path has data.
 */
package com.selroVex.ecology.workflow.request;

import static com.selroVex.ecology.workflow.WfForm.sql;
import static com.selroVex.ecology.workflow.request.RequestFieldUtil.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.selroVex.ecology.workflow.WfForm;
import com.selroVex.ecology.workflow.utils.WorkflowBillVo;

import weaver.interfaces.workflow.browser.Browser;
import weaver.interfaces.workflow.browser.BrowserBean;

public class RequestFieldUtilTest {

	/**
	 * Names id x as "n" plus x but returns null for id 9, so the tests see how a missing bean is
	 * shown.
	 */
	public static class Names implements Browser {
		public BrowserBean searchById(String id) {
			BrowserBean bean = new BrowserBean();
			bean.setName("n" + id);
			return "9".equals(id) ? null : bean;
		}
	}

	@BeforeClass
	public static void form() {
		WfForm.make(6010, "formtable_main_6010", "xlk int", "xlk int, lb int");
		String field = "insert into workflow_billfield(id, billid, fieldname, fieldhtmltype, detailtable) values(?, 6010, ?, 5, ?)";
		sql(field, 6011, "xlk", null);
		sql(field, 6012, "xlk", "formtable_main_6010_dt1");
		sql(field, 6013, "lb", "formtable_main_6010_dt1");
		String item = "insert into workflow_selectitem(fieldid, selectvalue, selectname) values(?, ?, ?)";
		sql(item, 6011, 1, "甲");
		sql(item, 6011, 2, "乙");
		sql(item, 6011, 3, "丙");
		sql(item, 6012, 1, "一");
		sql(item, 6012, 2, "二");
		sql(item, 6013, 1, "是");
	}

	@Test
	public void selectNamesAndValuesByRequestOrWorkflow() {
		String r = "" + WfForm.request(6010, "xlk", "2");
		// The last argument picks the table, 0 for main and 1 for detail 1; the field name's case
		// is ignored and the space after the comma is trimmed, so values 1 and 3 give two names
		// joined by a comma.
		assertEquals("甲,丙", getSelectName(r, "1, 3", "XLK", 0));
		assertEquals("二", getSelectName(r, "2", "xlk", 1));
		assertEquals(3, getSelectValue(r, "丙", "xlk", 0));
		assertEquals("乙", getSelectByRequestid(r, "xlk", 0).get("2"));
		// The name-keyed maps run from name to value, the reverse of getSelectByRequestid.
		assertEquals("1", getSelectNameByRequestid(r, "xlk", 1).get("一"));
		assertEquals("一,二", getSelectNameByWorkflowId("6010", "1,2", "xlk", 1));
		assertEquals(2, getSelectValueByWorkflowId("6010", "二", "xlk", 1));
		assertEquals(2, getSelectByWorkflowId("6010", "xlk", 1).size());
		assertEquals("3", getSelectNameByWorkflowId("6010", "xlk", 0).get("丙"));
		// -1 looks in every table, 0 only in the main table
		assertEquals("是", getComboxValue(r, "1", "lb"));
		assertEquals(1, getSelectValue(r, "是", "lb"));
		assertEquals("", getSelectName(r, "1", "lb", 0));
		assertEquals(-1, getSelectValue(r, " ", "xlk"));
	}

	@Test
	public void displayValueByFieldType() {
		System.setProperty("weaver.services.browser.wf6010", Names.class.getName());
		// Type 161 shows one name, and id 9, with no bean, comes back as its raw id; type 162
		// takes a list, where the missing 9 is dropped.
		assertEquals("n5", getFieldValueBrowseButton("5", 161, "browser.wf6010"));
		assertEquals("9", getFieldValueBrowseButton("9", 161, "browser.wf6010"));
		assertEquals("n5,n6", getFieldValueBrowseButton("5,9,6", 162, "browser.wf6010"));
		assertEquals("n7", getBrowserValue("wf6010", "7"));
		// A browser with no registered class gives empty.
		assertEquals("", getBrowserValue("none6010", "7"));

		sql("merge into hrmresource(id, lastname) key(id) values(6011, '张三'), (6012, '李四')");
		sql("insert into workflow_browserurl(id, tablename, columname, keycolumname) values(6010, 'hrmresource', 'lastname', 'id')");
		// Type 6010 is looked up as a workflow_browserurl row, whose table, name column and key
		// column turn ids into names; type 2 passes its value through.
		assertEquals("张三,李四", getFieldValueBrowseButton("6011,6012", 6010, ""));
		assertEquals("2024-01-02", getFieldValueBrowseButton("2024-01-02", 2, ""));

		sql("insert into docimagefile(docid, imagefileid, imagefilename) values(6011, 6011, 'a.pdf'), (6012, 6012, 'b.doc')");
		// HTML type 6 turns doc ids into image file names; an id without a row stays as it is.
		assertEquals("a.pdf,b.doc", getFieldValue("6011,6012", 6, 0, "", 0));
		assertEquals("6019", getFieldValue("6019", 6, 0, "", 0));
		WorkflowBillVo select = new WorkflowBillVo();
		select.setId(6011);
		select.setFieldhtmltype(5);
		// The bill field's id 6011 and HTML type 5 select the options of main xlk, so values 1,2
		// show as two names.
		assertEquals("甲,乙", getFieldValue("1,2", select));
		assertEquals("text", getFieldValue("text", 1, 1, "varchar(10)", 0));
	}
}

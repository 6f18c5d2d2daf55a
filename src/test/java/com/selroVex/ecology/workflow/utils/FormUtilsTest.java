/*
 * Tests FormUtils, FormFieldUtil and ActionUtils against one request of form 6050, made once for
 * the class. Its main fields are mc as text, xlk as select and fj with HTML type 6 holding doc id
 * 6051, and its two detail rows carry xlk values 1 and 2. All tests read this request, and
 * requestInfoDataReadAndSet writes mc and a detail row of it.
 */
package com.selroVex.ecology.workflow.utils;

import static com.selroVex.ecology.workflow.WfForm.sql;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.selroVex.ecology.workflow.WfForm;
import com.selroVex.ecology.workflow.request.RequestService;

import weaver.soa.workflow.request.RequestInfo;

public class FormUtilsTest {

	private static final String T = "formtable_main_6050";
	private static String id;

	@BeforeClass
	public static void request() {
		WfForm.make(6050, T, "mc varchar(20), xlk int, fj varchar(20)", "xlk int, sl varchar(10)");
		String f = "insert into workflow_billfield(id, billid, fieldname, fieldhtmltype, detailtable) values(?, 6050, ?, ?, ?)";
		sql(f, 6051, "mc", 1, null);
		sql(f, 6052, "xlk", 5, null);
		sql(f, 6053, "fj", 6, null);
		sql(f, 6054, "xlk", 5, T + "_dt1");
		sql("insert into workflow_selectitem values(6052, 1, '高'), (6052, 2, '低'), (6054, 1, '红'), (6054, 2, '绿')");
		sql("insert into docimagefile(docid, imagefilename) values(6051, 'p.pdf')");
		id = "" + WfForm.request(6050, "mc", "单", "xlk", "2", "fj", "6051");
		// Detail rows are inserted directly, linked through the id of the request's main row.
		String dt = "insert into " + T + "_dt1(mainid, xlk, sl) select id, ?, ? from " + T + " where requestid = ?";
		sql(dt, 1, "5", id);
		sql(dt, 2, "6", id);
	}

	@Test
	public void formDataAndRequestNumber() {
		assertEquals(T, FormUtils.getFormTableByRequestId(id));
		assertEquals(T, FormUtils.getFormTableByWorkflowId("6050"));
		assertArrayEquals(new String[] { "单", "2" }, FormUtils.getMainData(id, new String[] { "mc", "xlk" }));
		assertEquals("6", FormUtils.getDetailData(id, "1", new String[] { "sl" }).get(1)[0]);
		// A table index carrying extra SQL text must yield no rows rather than widen the query.
		assertEquals(0, FormUtils.getDetailAllData(id, "1 or 1=1").size());
		// The code equals the stored request mark; after the mark changes in the table
		// getWorkFlowCode4Appay follows it, while the E8 variant still gives the first code.
		String code = FormUtils.getWorkFlowCode4Appay(id);
		assertEquals(code, new RequestService().getRequestmark(id));
		assertFalse(code.isEmpty());
		sql("update workflow_requestbase set requestmark = 'K6050' where requestid = ?", id);
		assertEquals("K6050", FormUtils.getWorkFlowCode4Appay(id));
		assertEquals(code, FormUtils.getWorkFlowCode4AppayE8(id));
	}

	@Test
	public void dataAsDisplayNames() {
		FormFieldUtil util = new FormFieldUtil();
		Map<String, String> main = util.getMainAllDataShowName(id);
		// Select values become names, the doc id its file name, and requestid is in the map too.
		assertEquals("单/低/p.pdf/" + id, main.get("mc") + "/" + main.get("xlk") + "/" + main.get("fj") + "/" + main.get("requestid"));
		List<Map<String, String>> dt = util.getDetailAllDataShowName(id, "1");
		assertEquals("红,绿", dt.get(0).get("xlk") + "," + dt.get(1).get("xlk"));
		assertEquals("高", util.convertMainAllDataShowName(singletonMap("xlk", "1"), "6050").get("xlk"));
		assertEquals("绿", util.convertDetailAllDataShowName(Arrays.asList(singletonMap("xlk", "2")), "6050", "1").get(0).get("xlk"));
		// Field names match in any case; table 1 picks the detail options and 0 the main ones.
		assertEquals("绿", util.convertShowName(T, "XLK", 1, "2"));
		assertEquals("低", util.convertShowName(T, "XLK", 0, "2"));
	}

	@Test
	public void requestInfoDataReadAndSet() {
		RequestInfo ri = new weaver.soa.workflow.request.RequestService().getRequest(Integer.parseInt(id));
		ActionUtils au = new ActionUtils();
		assertEquals(T, au.getTableName(ri));
		// Keys match the form ignoring case; names not on the form are dropped.
		au.setMainData(ri, WfForm.map("MC", "双", "nope", "x"));
		assertEquals("双", au.getMainData(ri).get("mc"));
		assertFalse(au.getMainData(ri).containsKey("nope"));
		// Table numbers start at 1 in the AdaptForm methods and at 0 in getDetailData, while rows
		// count from 0, so row 1 is the second row.
		assertEquals("5", au.getDetailDataAdaptForm(ri, 1).get(0).get("sl"));
		au.setDetailDataAdaptForm(ri, 1, 1, singletonMap("SL", "9"));
		assertEquals("9", au.getDetailData(ri, 0).get(1).get("sl"));
	}
}

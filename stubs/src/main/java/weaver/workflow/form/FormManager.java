/** Stand-in for the host's weaver.workflow.form.FormManager: a form's table name from workflow_bill. */
package weaver.workflow.form;

import weaver.conn.RecordSet;
import weaver.general.Util;

public class FormManager {

	/** workflow_bill.tablename of the form, "" when there is none. */
	public String getTablename(String formid) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select tablename from workflow_bill where id = ?", Util.getIntValue(formid));
		return rs.next() ? rs.getString(1) : "";
	}
}

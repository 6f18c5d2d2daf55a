/** Stand-in for the host's weaver.soa.workflow.request.DetailTable: a detail table's id N (of &lt;table&gt;_dtN) and its rows. */
package weaver.soa.workflow.request;

public class DetailTable {

	private String id;
	private Row[] row = new Row[0];

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Row[] getRow() {
		return row;
	}

	public void setRow(Row[] row) {
		this.row = row;
	}
}

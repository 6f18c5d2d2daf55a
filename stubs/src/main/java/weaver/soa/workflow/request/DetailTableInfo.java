/** Stand-in for the host's weaver.soa.workflow.request.DetailTableInfo: a request's detail tables, in order. */
package weaver.soa.workflow.request;

public class DetailTableInfo {

	private DetailTable[] detailTable = new DetailTable[0];

	public DetailTable[] getDetailTable() {
		return detailTable;
	}

	/** The detail table at this 0-based position; throws when there is none. */
	public DetailTable getDetailTable(int index) {
		return detailTable[index];
	}

	public void setDetailTable(DetailTable[] detailTable) {
		this.detailTable = detailTable;
	}
}

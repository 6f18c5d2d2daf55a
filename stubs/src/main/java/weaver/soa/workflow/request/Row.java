/** Stand-in for the host's weaver.soa.workflow.request.Row: one detail row, its id and its cells. */
package weaver.soa.workflow.request;

public class Row {

	private String id;
	private Cell[] cell = new Cell[0];

	public void setId(String id) {
		this.id = id;
	}

	public Cell[] getCell() {
		return cell;
	}

	public void setCell(Cell[] cell) {
		this.cell = cell;
	}
}

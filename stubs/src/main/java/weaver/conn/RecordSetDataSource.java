/** Stand-in for the host's weaver.conn.RecordSetDataSource: a RecordSet on a named data source. */
package weaver.conn;

public class RecordSetDataSource extends RecordSet {

	public RecordSetDataSource(String poolName) {
		this.poolName = poolName;
	}
}

/** Stand-in for the host's weaver.conn.BatchRecordSet: one JDBC batch on the host database. */
package weaver.conn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class BatchRecordSet {

	public boolean executeBatchSql(String sql, List<List<Object>> rows) throws SQLException {
		Connection conn = RecordSet.getConnection("");
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (List<Object> row : rows) {
				RecordSet.bind(ps, row.toArray());
				ps.addBatch();
			}
			ps.executeBatch();
			ps.close();
			return true;
		} finally {
			RecordSet.close(conn);
		}
	}
}

/** Stand-in for the host's weaver.conn.RecordSetTrans: statements in one transaction on the host database. */
package weaver.conn;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import weaver.general.BaseBean;

public class RecordSetTrans extends BaseBean {

	private Connection conn;

	public boolean executeSql(String sql) throws Exception {
		if (conn == null) {
			conn = RecordSet.getConnection("");
			conn.setAutoCommit(false);
		}
		Statement st = conn.createStatement();
		try {
			st.execute(sql);
		} finally {
			st.close();
		}
		return true;
	}

	public boolean commit() {
		return end(true);
	}

	public boolean rollback() {
		return end(false);
	}

	private boolean end(boolean commit) {
		if (conn == null) {
			return true;
		}
		try {
			if (commit) {
				conn.commit();
			} else {
				conn.rollback();
			}
			return true;
		} catch (SQLException e) {
			writeLog((commit ? "commit: " : "rollback: ") + e.getMessage());
			return false;
		} finally {
			RecordSet.close(conn);
			conn = null;
		}
	}
}

/**
 * Stand-in for the host's weaver.conn.RecordSet: runs SQL on the stand-in database (H2) and keeps
 * the rows a query read, so the next statement may run while the caller reads them.
 */
package weaver.conn;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import weaver.file.Prop;
import weaver.general.BaseBean;
import weaver.general.GCONST;
import weaver.general.Util;

public class RecordSet extends BaseBean {

	private static boolean hostTablesMade = false;

	private static Properties procedures;

	/** The pool the statements run on; "", null and "local" are the host database. */
	String poolName = "";

	private String[] columns = new String[0];

	private List<String[]> rows = new ArrayList<String[]>();

	private int cursor = -1;

	public boolean execute(String sql) {
		return run(poolName, sql, new Object[0]);
	}

	public boolean executeSql(String sql) {
		return run(poolName, sql, new Object[0]);
	}

	public boolean executeSql(String sql, String poolName) {
		return run(poolName, sql, new Object[0]);
	}

	public boolean executeQuery(String sql, Object... params) {
		return run(poolName, sql, params);
	}

	public boolean executeUpdate(String sql, Object... params) {
		return run(poolName, sql, params);
	}

	/** Runs the SQL that procedures.properties gives for name, binding the separated values of para. */
	public boolean executeProc(String name, String para) {
		String sql = procedure(name);
		if (sql == null) {
			writeLog("unknown procedure " + name);
			return false;
		}
		String[] values = para.split(String.valueOf(Util.getSeparator()), -1);
		Object[] params = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			params[i] = values[i].length() == 0 ? null : values[i];
		}
		return run(poolName, sql, params);
	}

	public boolean next() {
		if (cursor + 1 < rows.size()) {
			cursor++;
			return true;
		}
		cursor = rows.size();
		return false;
	}

	public String getString(int column) {
		if (cursor < 0 || cursor >= rows.size() || column < 1 || column > columns.length) {
			return "";
		}
		String value = rows.get(cursor)[column - 1];
		return value == null ? "" : value;
	}

	public String getString(String column) {
		return getString(indexOf(column));
	}

	public int getInt(int column) {
		String value = getString(column).trim();
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(value);
			} catch (NumberFormatException e1) {
				return -1;
			}
		}
	}

	public int getInt(String column) {
		return getInt(indexOf(column));
	}

	public double getDouble(int column) {
		try {
			return Double.parseDouble(getString(column).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String[] getColumnName() {
		return columns.clone();
	}

	public int getCounts() {
		return rows.size();
	}

	private int indexOf(String column) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equalsIgnoreCase(column)) {
				return i + 1;
			}
		}
		return 0;
	}

	private boolean run(String pool, String sql, Object[] params) {
		columns = new String[0];
		rows = new ArrayList<String[]>();
		cursor = -1;
		Connection conn = null;
		try {
			conn = getConnection(pool);
			PreparedStatement ps = conn.prepareStatement(sql);
			bind(ps, params);
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				ResultSetMetaData meta = rs.getMetaData();
				columns = new String[meta.getColumnCount()];
				for (int i = 0; i < columns.length; i++) {
					columns[i] = meta.getColumnLabel(i + 1);
				}
				while (rs.next()) {
					String[] row = new String[columns.length];
					for (int i = 0; i < row.length; i++) {
						row[i] = rs.getString(i + 1);
					}
					rows.add(row);
				}
			}
			ps.close();
			return true;
		} catch (SQLException e) {
			writeLog(sql + " " + Arrays.deepToString(params) + " : " + e.getMessage());
			return false;
		} finally {
			close(conn);
		}
	}

	/** Binds the values in order; a List among them is bound as its elements. */
	static void bind(PreparedStatement ps, Object[] params) throws SQLException {
		int index = 0;
		for (Object param : params) {
			if (param instanceof List) {
				for (Object item : (List<?>) param) {
					ps.setObject(++index, item);
				}
			} else {
				ps.setObject(++index, param);
			}
		}
	}

	/** A new connection to the pool: the host database for "", null or "local", else datasource.&lt;pool&gt;. */
	static Connection getConnection(String pool) throws SQLException {
		boolean host = pool == null || pool.length() == 0 || "local".equals(pool);
		String prefix = host ? "db." : "datasource." + pool + ".";
		String file = GCONST.getConfigFile();
		String url = Prop.getPropValue(file, prefix + "url");
		if (url.length() == 0) {
			throw new SQLException("no url set for data source " + pool);
		}
		Connection conn = DriverManager.getConnection(url, Prop.getPropValue(file, prefix + "user"),
				Prop.getPropValue(file, prefix + "password"));
		if (host) {
			makeHostTables(conn);
		}
		return conn;
	}

	static void close(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
			}
		}
	}

	private static synchronized void makeHostTables(Connection conn) throws SQLException {
		if (hostTablesMade) {
			return;
		}
		InputStream in = RecordSet.class.getResourceAsStream("/host.sql");
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
		Statement st = conn.createStatement();
		while (scanner.hasNext()) {
			String sql = scanner.next().trim();
			if (sql.length() > 0) {
				st.execute(sql);
			}
		}
		st.close();
		scanner.close();
		hostTablesMade = true;
	}

	private static synchronized String procedure(String name) {
		if (procedures == null) {
			procedures = new Properties();
			try {
				InputStream in = RecordSet.class.getResourceAsStream("/procedures.properties");
				procedures.load(in);
				in.close();
			} catch (Exception e) {
				throw new IllegalStateException("cannot read procedures.properties", e);
			}
		}
		return procedures.getProperty(name);
	}
}

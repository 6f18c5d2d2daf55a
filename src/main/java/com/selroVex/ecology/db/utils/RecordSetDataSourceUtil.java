/*
 * Builds SQL text from Java maps and runs it through RecordSetDataSource on the data source named
 * by DBName; each method opens its own instance. Main rows are maps from column name to value.
 * Detail rows are passed column by column: a map from field name to a String array, where index i
 * across all arrays forms row i. Insert-or-update methods pick UPDATE or INSERT for each row from
 * its id value. Every value passes through quote before it is spliced in, and query methods return
 * rows as MapStringUtil keyed by column name.
 */
package com.selroVex.ecology.db.utils;

import com.selroVex.ecology.common.base.MapStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.conn.RecordSetDataSource;

/**
 * 操作数据库的工具类
 */
public class RecordSetDataSourceUtil {

	/**
	 * 插入主表数据
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * 
	 * @param tableName
	 *            要插入数据的表名
	 * 
	 * @param mapData
	 *            要插入的字段和相应值
	 * 
	 * @return 主表数据的主键
	 */
	public static int insertMain(String DBName, String tableName,
			Map<String, String> mapData) {
		// Stays -1 when the INSERT fails, so callers can tell failure from a real key.
		int mainid = -1;
		String keys = "";
		String values = "";
		for (Map.Entry<String, String> entry : mapData.entrySet()) {
			keys += "," + entry.getKey();
			values += "," + quote(entry.getValue());
		}
		// Drops the leading comma from both lists; an empty map makes substring(1) throw
		// StringIndexOutOfBoundsException before any SQL runs.
		keys = keys.substring(1);
		values = values.substring(1);
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		String sql = "insert into " + tableName + "(" + keys + ") values("
				+ values + ")";
		boolean isSuccess = rs.execute(sql);
		if (isSuccess) {
			// The key is read back by a second statement as the largest id in the table once the
			// insert has succeeded, so the table must have a numeric id column.
			sql = "select max(id) from " + tableName;
			rs.execute(sql);
			rs.next();
			mainid = rs.getInt(1);
		}
		return mainid;
	}

	/**
	 * 插入明细数据
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * 
	 * @param tableName
	 *            要插入数据的表名
	 * 
	 * @param mainIdFieldName
	 *            主表字段名，关联主表的字段名称。
	 * 
	 * @param mainidValue
	 *            关联的主表数据的主键值
	 * 
	 * @param fieldArr
	 *            要插入数据的字段集合， （不包括关联字段）
	 * 
	 * @param mapData
	 *            要插入的数据，Map的键的个数必须等于@fieldArr字段的个数
	 * 
	 * @return true 添加成功 false 添加失败
	 */
	public static boolean insertDetail(String DBName, String tableName,
			String mainIdFieldName, int mainidValue, String[] fieldArr,
			Map<String, String[]> mapData) {
		boolean isSuccess = false;
		// The link column comes first, so each VALUES tuple starts with mainidValue, written
		// unquoted because it is an int.
		String fields = mainIdFieldName;
		for (int i = 0; i < fieldArr.length; i++) {
			fields += "," + fieldArr[i];
		}
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		String sql = "insert into " + tableName + "(" + fields + ") values";
		// The row count comes from the first field's array, so every other array needs at least
		// that many entries; an empty fieldArr or a missing key throws.
		String[] firstColumn = mapData.get(fieldArr[0]);// 获取第一列值
		int length = firstColumn.length;// 获取数量
		// One INSERT per row, stopping at the first failure; rows already written stay in the
		// table, and zero rows returns false.
		for (int i = 0; i < length; i++) {
			String values = mainidValue + "";
			for (int j = 0; j < fieldArr.length; j++) {
				values += "," + quote(mapData.get(fieldArr[j])[i]);
			}
			isSuccess = rs.execute(sql + "(" + values + ")");
			if (!isSuccess) {
				break;
			}
		}
		return isSuccess;
	}

	/**
	 * 更新主表数据
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * 
	 * @param tableName
	 *            表名称
	 * 
	 * @param mapData
	 *            要更新的字段和相应值（条件字段是id）
	 * 
	 * @return true 更新成功 false 更新失败
	 */
	public static boolean updateMain(String DBName, String tableName,
			Map<String, String> mapData) {
		// With no id key, id stays -1 and the WHERE clause becomes id=-1.
		int id = -1;
		String setField = "";
		String key = "";
		String value = "";
		for (Map.Entry<String, String> entry : mapData.entrySet()) {
			key = entry.getKey();
			value = entry.getValue();
			// The id entry is matched case-insensitively and is also written into SET. For
			// example, {"id":"5","name":"a"} gives set id='5',name='a' where id=5, with column
			// order following HashMap iteration.
			if ("id".equalsIgnoreCase(key)) {
				try {
					id = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					// A non-numeric id returns false before any statement is built.
					return false;
				}
			}
			setField += "," + entry.getKey() + "=" + quote(entry.getValue());
		}
		setField = setField.substring(1);
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		String sql = "update " + tableName + " set " + setField + " where id="
				+ id;
		return rs.execute(sql);
	}

	/**
	 * 更新明细表数据
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * 
	 * @param tableName
	 *            要更新数据的表名
	 * 
	 * @param fieldArr
	 *            要修改的字段集合，（更新条件的是id字段）
	 * 
	 * @param mapData
	 *            要更新的数据，Map的键的个数必须等于@fieldArr字段的个数
	 * 
	 * @return true:更新成功 false:更新失败
	 */
	public static boolean updateDetail(String DBName, String tableName,
			String[] fieldArr, Map<String, String[]> mapData) {
		boolean isSuccess = false;
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		String sql = "update " + tableName + " set ";
		String[] firstColumn = mapData.get(fieldArr[0]);// 获取第一列值
		int length = firstColumn.length;// 获取数量
		String sqlWhere = " where id=";
		String detailId = "";
		for (int i = 0; i < length; i++) {
			String setFields = "";
			for (int j = 0; j < fieldArr.length; j++) {
				String field = fieldArr[j];
				// Here id is matched case-sensitively and goes only into WHERE, not SET. If
				// fieldArr has no "id", detailId keeps the previous row's value and starts as "".
				if ("id".equals(field)) {
					String[] ids = mapData.get(field);
					detailId = ids != null ? ids[i] : "";
				} else {
					setFields += "," + field + "="
							+ quote(mapData.get(field)[i]);
				}
			}
			// Throws when "id" is the only field, because setFields is still empty.
			setFields = setFields.substring(1);
			// The detail id is quoted, so a value such as 12 is sent as '12'.
			isSuccess = rs.execute(sql + setFields + sqlWhere + quote(detailId));
			if (!isSuccess) {
				break;
			}
		}
		return isSuccess;
	}

	/**
	 * 插入或更新主表数据（如果存在相应的字段id,且值不为空也不为-1,更新，否则，插入）
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * @param tableName
	 *            表名称
	 * @param mapData
	 *            要操作的字段和相应值
	 * 
	 * @return 主表数据的主键
	 */
	public static int insertOrUpdateMain(String DBName, String tableName,
			Map<String, String> mapData) {
		int id = -1;
		// Worked cases: "7" takes the update path; a missing key, "", "  " after trim, or "-1"
		// takes the insert path.
		String mainid = mapData.get("id");
		boolean isInsert = true;
		if (mainid != null) {
			mainid = mainid.trim();
			if (!"".equals(mainid) && !"-1".equals(mainid)) {
				isInsert = false;
				// updateMain gets the untrimmed map, so " 7" passes the check here but fails
				// parseInt there. The method then returns -1 without inserting.
				boolean isSuccess = updateMain(DBName, tableName, mapData);
				if (isSuccess) {
					// A failed update leaves -1 and does not fall back to an insert.
					id = Integer.parseInt(mainid);
				}
			}
		}
		if (isInsert) {
			// A copy is made so the caller's map still holds its id entry afterwards.
			Map<String, String> insertData = new HashMap<String, String>(mapData);
			insertData.remove("id");// id 由数据库生成，不写入
			id = insertMain(DBName, tableName, insertData);
		}
		return id;
	}

	/**
	 * 批量插入或更新明细数据（如果存在相应的字段id,且值不为空也不为-1,更新，否则，插入）
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * 
	 * @param tableName
	 *            表名称
	 * 
	 * @param fieldArr
	 *            字段集合
	 * 
	 * @param mapData
	 *            更新或插入的数据Map的键的个数必须和字段个数相同
	 * 
	 * @return true:插入或更新成功 false:插入或更新失败
	 */
	public static boolean insertOrUpdateMainMore(String DBName,
			String tableName, String[] fieldArr, Map<String, String[]> mapData) {
		boolean isSuccess = false;
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		String setFields = "";
		String field = "";
		String fields = "";
		// The INSERT column list leaves out "id" and keeps fieldArr order, so the values built
		// later line up with it.
		for (int i = 0; i < fieldArr.length; i++) {
			if (!"id".equals(fieldArr[i])) {
				fields += "," + fieldArr[i];
			}
		}
		try {
			// A fieldArr that is empty or holds only "id" leaves fields empty; substring then
			// throws, and the catch turns that into false.
			fields = fields.substring(1);
		} catch (Exception e) {
			return false;
		}
		String sqlInsert = "insert into " + tableName + "(" + fields
				+ ") values";
		String sqlUpdate = "update " + tableName + " set ";
		// If fieldArr[0] is "id", the id array itself sets the row count.
		String[] firstColumn = mapData.get(fieldArr[0]);// 获取第一列值
		int length = firstColumn.length;// 获取数量
		for (int i = 0; i < length; i++) {
			boolean isInsert = true;
			String id = null;
			try {
				// A missing "id" key or a short id array throws here. The catch leaves id null, so
				// that row is inserted.
				id = mapData.get("id")[i];
			} catch (Exception e) {
			}
			if (id != null) {
				id = id.trim();
				if (!"".equals(id) && !"-1".equals(id)) {
					isInsert = false;
					setFields = "";
					for (int j = 0; j < fieldArr.length; j++) {
						field = fieldArr[j];
						if (!"id".equals(field)) {
							setFields += "," + field + "="
									+ quote(mapData.get(field)[i]);
						}
					}
					// At least one non-id field exists at this point, so the leading comma is
					// always there to strip.
					setFields = setFields.substring(1);
					isSuccess = rs.execute(sqlUpdate + setFields
							+ " where id=" + quote(id));
					if (!isSuccess) {
						break;
					}
				}
			}
			if (isInsert) {
				String values = "";
				for (int j = 0; j < fieldArr.length; j++) {
					if (!"id".equals(fieldArr[j])) {
						values += "," + quote(mapData.get(fieldArr[j])[i]);
					}
				}
				try {
					values = values.substring(1);
				} catch (Exception e) {
					return false;
				}
				isSuccess = rs.execute(sqlInsert + "(" + values + ")");
				if (!isSuccess) {
					break;
				}
			}
		}
		// Reports the last executed statement, so true means every row up to the end succeeded;
		// zero rows gives false.
		return isSuccess;
	}

	/**
	 * 通过主表关联批量插入或更新明细数据（如果存在相应的字段id,且值不为空也不为-1,更新，否则，插入）
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * 
	 * @param tableName
	 *            表名称
	 * 
	 * @param mainIdFieldName
	 *            主表字段名
	 * 
	 * @param mainidValue
	 *            主表数据的主键
	 * 
	 * @param fieldArr
	 *            字段集合（不包括主表字段）
	 * 
	 * @param mapData
	 *            更新或插入的数据Map的键的个数必须和字段个数相同
	 * 
	 * @return true:插入或更新成功 false:插入或更新失败
	 */
	public static boolean insertOrUpdateDetail(String DBName,
			String tableName, String mainIdFieldName, String mainidValue,
			String[] fieldArr, Map<String, String[]> mapData) {
		int id = -1;
		// mainidValue must parse as an integer after trimming. The insert, though, writes the
		// untrimmed string unquoted, so " 12 " passes the check and is sent as " 12 ".
		if (mainidValue == null || "".equals(mainidValue)) {
			return false;
		} else {
			try {
				id = Integer.parseInt(mainidValue.trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		boolean isSuccess = false;
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		String setFields = "";
		String field = "";
		// The list starts with the link column, so it is never empty and needs no substring guard.
		String fields = mainIdFieldName;
		for (int i = 0; i < fieldArr.length; i++) {
			if (!"id".equals(fieldArr[i])) {
				fields += "," + fieldArr[i];
			}
		}
		String sqlInsert = "insert into " + tableName + "(" + fields
				+ ") values";
		String sqlUpdate = "update " + tableName + " set ";
		String[] firstColumn = mapData.get(fieldArr[0]);// 获取第一列值
		int length = firstColumn.length;// 获取数量
		for (int i = 0; i < length; i++) {
			boolean isInsert = true;
			String detailId = null;
			try {
				// As in insertOrUpdateMainMore, a missing or short id array makes the row an
				// insert.
				detailId = mapData.get("id")[i];
			} catch (Exception e) {
			}
			if (detailId != null) {
				detailId = detailId.trim();
				if (!"".equals(detailId) && !"-1".equals(detailId)) {
					isInsert = false;
					setFields = "";
					for (int j = 0; j < fieldArr.length; j++) {
						field = fieldArr[j];
						if (!"id".equals(field)) {
							setFields += "," + field + "="
									+ quote(mapData.get(field)[i]);
						}
					}
					setFields = setFields.substring(1);
					isSuccess = rs.execute(sqlUpdate + setFields + " where id="
							+ quote(detailId));
					if (!isSuccess) {
						break;
					}
				}
			}
			if (isInsert) {
				// Each inserted row begins with the master key, matching mainIdFieldName at the
				// head of the column list.
				String values = mainidValue + "";
				for (int j = 0; j < fieldArr.length; j++) {
					if (!"id".equals(fieldArr[j])) {
						values += "," + quote(mapData.get(fieldArr[j])[i]);
					}
				}
				isSuccess = rs.execute(sqlInsert + "(" + values + ")");
				if (!isSuccess) {
					break;
				}
			}
		}
		// false on zero rows or at the first failed statement; earlier rows are not rolled back
		// here.
		return isSuccess;
	}

	/**
	 * 删除表中的数据
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * @param tableName
	 *            表名称
	 * @param where
	 *            "where id=222" OR "where id in(1,2,3,4)"
	 * @return true:删除成功 false:删除失败
	 */
	public static boolean delete(String DBName, String tableName, String where) {
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		// where is appended as given and must include the keyword itself; an empty string leaves a
		// bare "delete from" on the whole table.
		String sql = "delete from " + tableName + " " + where;
		return rs.execute(sql);
	}

	/**
	 * 获取某表中的某一个字段
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * 
	 * @param sql
	 *            sql语句 select表名字段from，
	 * 
	 * @return 结果字符串，没有返回空字符串
	 */
	public static String selectOntField(String DBName, String sql) {
		String str = "";
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		// Only the first column of the first row is read; a result with no rows keeps the ""
		// default.
		rs.execute(sql);
		if (rs.next()) {
			str = rs.getString(1);
		}

		return str;
	}

	/**
	 * 获取表中只有一条记录的数据，并且以Map结构返回，Map的key是字段名称，值是该字段的值
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * @param sql
	 *            查询语句
	 * @return 如果没有数据返回一个空的Map
	 *         如果有数据返回一个Map，键的数量为查询字段的数量，值为键对应的字段的值
	 */
	public static MapStringUtil selectOneLine(String DBName, String sql) {
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		rs.execute(sql);
		MapStringUtil map = new MapStringUtil();
		// Column names are taken from the result before the cursor moves and become the map keys.
		String[] columnNameArr = rs.getColumnName();
		// Further rows after the first are ignored.
		if (rs.next()) {
			for (int i = 0; i < columnNameArr.length; i++) {
				map.put(columnNameArr[i], rs.getString(columnNameArr[i]));
			}
			return map;
		}
		return map;
	}

	/**
	 * 判断某条数据是否在数据库中存在
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * @param tableName
	 *            表名字
	 * @param existFields
	 *            用来判断的字段集合
	 * @param mapData
	 *            用来判断的字段集合的值，Map的key与@existFields字段集合中的字段相同。
	 * @return 存在相应的数据时返回其id，没有相应的数据返回-1
	 */
	public static int selectIsExist(String DBName, String tableName,
			String[] existFields, Map<String, String> mapData) {
		int id = -1;
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		// "1=1" lets every field be appended with " and ". An empty existFields matches every row,
		// giving the first id returned.
		String sql = "select id from " + tableName + " where 1=1 ";
		String fieldName = "";
		String fieldValue = "";
		for (int i = 0; i < existFields.length; i++) {
			fieldName = existFields[i];
			fieldValue = mapData.get(fieldName);
			// A null value becomes "= null", which matches no row in SQL, so the result is -1.
			sql += " and " + fieldName + "=" + quote(fieldValue) + " ";
		}
		rs.execute(sql);
		// Only the first matching id is returned when several rows match.
		if (rs.next()) {
			id = rs.getInt(1);
		}
		return id;
	}

	/**
	 * 根据sql查询多条数据
	 * 
	 * @param DBName
	 *            数据库标识，如：local
	 * @param sql
	 *            sql查询语句
	 * @return List<MapStringUtil>
	 */
	public static List<MapStringUtil> selectList(String DBName, String sql) {
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		rs.execute(sql);
		List<MapStringUtil> list = new ArrayList<MapStringUtil>();
		String[] columnNameArr = rs.getColumnName();
		// Each row gets its own MapStringUtil, so entries in the list share no state.
		while (rs.next()) {
			MapStringUtil map = new MapStringUtil();
			for (int i = 0; i < columnNameArr.length; i++) {
				map.put(columnNameArr[i], rs.getString(columnNameArr[i]));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 将值转换为SQL字符串常量（单引号加倍），null 转为 SQL 的 null
	 */
	private static String quote(String value) {
		// For example O'Brien becomes 'O''Brien', and null becomes the unquoted SQL keyword null.
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Prints each column name of hrmresource on the "local" data source, one per line.
	 */
	public static void main(String[] args) {
		String DBName = "local";
		String sql = "select * from hrmresource";
		RecordSetDataSource rs = new RecordSetDataSource(DBName);
		rs.execute(sql);
		String[] columnNameArr = rs.getColumnName();
		for (int i = 0; i < columnNameArr.length; i++) {
			System.out.println(columnNameArr[i]);
		}

	}

}

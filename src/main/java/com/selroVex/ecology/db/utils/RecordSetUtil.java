/*
 * Builds SQL insert, update, delete and select statements from table names, field-name arrays and
 * value maps, and runs them through weaver's RecordSet. Field and table names are joined into the
 * SQL text, and values are bound as ? parameters. The multi-row helpers take a map from field name
 * to a value array; index i across all arrays forms row i, each row runs as its own statement, and
 * the method returns at the first failed row, leaving earlier rows written. The insert-or-update
 * helpers choose per row by id: null, blank or "-1" means insert, anything else means update by
 * that id. The query helpers return an empty string, map or list when no row matches.
 */
package com.selroVex.ecology.db.utils;

import com.selroVex.ecology.common.base.MapStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

/**
 * Has only static methods and holds no fields; each method opens its own RecordSet, so calls share
 * no state.
 */
public class RecordSetUtil {
    /* === START  主表相关操作 === */
    /**
     * @param tablename
     * @param mapData 格式为 <'fieldName', 'fieldValue'>
     * @return int 新增记录的id，失败为 -1
     */
    public static int insertMain(String tablename, Map<String,String> mapData) {
        // Stays -1 when the insert reports failure, which is the documented failure value.
        int mainid = -1;
        String keys = "";
        String values = "";
        List<Object> params = new ArrayList<>();
        // Each map entry adds one column name, one placeholder and one bound value in the same
        // pass, so the three stay aligned; e.g. {name=A, age=3} gives "name,age", "?,?" and params
        // [A, 3] in the map's iteration order.
        for (Map.Entry<String, String> entry : mapData.entrySet()) {
            keys += "," + entry.getKey();
            values += ",?";
            params.add(entry.getValue());
        }
        // Drops the leading comma; an empty map leaves "" here, and substring(1) then throws
        // StringIndexOutOfBoundsException before any SQL runs.
        keys = keys.substring(1);
        values = values.substring(1);
        RecordSet rs = new RecordSet();
        String sql = "insert into "+ tablename +"("+keys+") values("+values+")";
        boolean isSuccess = rs.executeUpdate(sql, params.toArray());
        if(isSuccess){
            // 取id
            sql = "select max(id) from " + tablename;
            // The new record's id is read back as the largest id in the table, through a separate
            // query on the same RecordSet.
            rs.execute(sql);
            rs.next();
            mainid = rs.getInt(1);
        }
        return mainid;
    }
    // 向某实体类型表中插入一列数据
    public static boolean insertTable(String tablename, Map<String,String> mapData) {
        // Builds the same statement as insertMain but returns only the success flag and does not
        // read back an id.
        String keys = "";
        String values = "";
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : mapData.entrySet()) {
            keys += "," + entry.getKey();
            values += ",?";
            params.add(entry.getValue());
        }
        keys = keys.substring(1);
        values = values.substring(1);
        RecordSet rs = new RecordSet();
        String sql = "insert into "+ tablename +"("+keys+") values("+values+")";
        return rs.executeUpdate(sql, params.toArray());
    }

    /**
     * 向主表插入：插入多条记录
     * @param tablename
     * @param fieldArr
     * @param mapData  sqlfield-valuelist
     * @return
     */
    public static boolean insertMainMore(String tablename, String[] fieldArr, Map<String,String[]> mapData) {
        // Remains false if the first field's array is empty, so zero rows returns false without
        // touching the table.
        boolean isSuccess = false;
        // 1.所有字段
        String fields = "";
        for(int i = 0; i < fieldArr.length; i++)
            fields += "," + fieldArr[i];

        fields = fields.substring(1);
        RecordSet rs = new RecordSet();
        // The row count comes from the first field's array, and every other field's array must
        // have at least that many elements; e.g. fields a,b with a=[x,y], b=[p,q] run two inserts
        // that bind (x,p) and then (y,q).
        String sql = "insert into "+ tablename +"("+fields+") values";
        // 3.每一条数据 生成一条sql
        int length = mapData.get(fieldArr[0]).length;    // 数据长度
        // 4.拼接 (values) (values)
        for(int i = 0; i < length; i++){
            String values = "";
            List<Object> params = new ArrayList<>();
            for(int j = 0; j < fieldArr.length; j++) {
                values += ",?";
                params.add(mapData.get(fieldArr[j])[i]);
            }

            values = values.substring(1);
            // The shared prefix is reused with a fresh "(?,...)" tuple and its own parameter list
            // for every row.
            isSuccess = rs.executeUpdate(sql + "(" + values + ")", params.toArray());
            if(!isSuccess)
                return isSuccess;
        }
        return isSuccess;
    }

    /* === START  明细表相关操作 === */

    /**
     * 向明细表插入：插入多条记录
     *
     * @param tablename
     *   明细表名
     * @param mainIdFieldName
     *   外键名
     * @param mainidValue
     *   外键的值
     * @param fieldArr(不含外键)
     *   各字段名
     * @param mapData
     *   sqlfield-valuelist 提交的数据
     */
    public static boolean insertDetail(String tablename, String mainIdFieldName, int mainidValue, String[] fieldArr, Map<String,String[]> mapData) {
        // False is returned for zero rows, as in insertMainMore.
        boolean isSuccess = false;
        // 1.所有字段(含外键)
        String fields = mainIdFieldName;
        for(int i = 0; i < fieldArr.length; i++)
            fields += "," + fieldArr[i];
        // 3.每一条数据 生成一条sql
        RecordSet rs = new RecordSet();
        String sql = "insert into "+ tablename +"("+fields+") values";
        int length = mapData.get(fieldArr[0]).length;
        // 4.拼接 (mainidValue,values)，(mainidValue,values)
        for(int i = 0; i < length; i++){
            // The foreign key goes into the SQL text as a number while the other fields are bound;
            // e.g. mainidValue 12 with fields a,b gives "(12,?,?)".
            String values = mainidValue + "";
            List<Object> params = new ArrayList<>();
            for(int j = 0; j < fieldArr.length; j++) {
                values += ",?";
                params.add(mapData.get(fieldArr[j])[i]);
            }

            isSuccess = rs.executeUpdate(sql + "(" + values + ")", params.toArray());
            if(!isSuccess)
                return isSuccess;
        }
        return isSuccess;
    }

    /* === START  更新主表相关操作 === */

    /**
     * 更新主表信息
     * 提交的表单没有id主键，转而来存货的就是id查询条件
     * @param tablename
     * @param mapData
     * @return
     */
    public static boolean updateMain(String tablename, Map<String,String> mapData) {
        // Stays -1 if the map has no id entry, so the WHERE clause becomes "id=-1".
        int id = -1;
        // 1、获取各字段值 和 主键值
        String setField = "";
        List<Object> params = new ArrayList<>();
        String key = "";
        String value = "";
        for (Map.Entry<String, String> entry : mapData.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            // The id key matches in any letter case; a value that is not an integer returns false
            // before any SQL is built.
            if("id".equalsIgnoreCase(key)) {
                // 主键id 是Int整数
                try {
                    id = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            // Every entry, the id entry included, is added to the SET list with its bound value.
            setField += "," + entry.getKey() + "=?";
            params.add(entry.getValue());
        }
        setField = setField.substring(1);
        RecordSet rs = new RecordSet();
        // E.g. {id=5, name=A} gives "update t set id=?,name=? where id=5" with the id taken from
        // the parsed integer rather than a placeholder.
        String sql = "update " + tablename + " set " + setField + " where id=" + id;
        return rs.executeUpdate(sql, params.toArray());
    }

    /* === START  更新明细表相关操作 === */

    /**
     * 更新多条记录
     * 至少需要一个主键
     * @param tablename
     * @param fieldArr
     * @param mapData
     */
    public static boolean updateDetail(String tablename, String[] fieldArr, Map<String,String[]> mapData) {
        boolean isSuccess = false;
        // 3.每一条数据 生成一条sql
        RecordSet rs = new RecordSet();
        String sql = "update " + tablename + " set ";
        // Row count comes from the first field's array.
        int length = mapData.get(fieldArr[0]).length;
        String sqlWhere = " where id=";
        String detailId = "";
        // 4.拼接
        for(int i = 0; i < length; i++){
            String setFields = "";
            List<Object> params = new ArrayList<>();
            for(int j = 0; j < fieldArr.length; j++){
                String field = fieldArr[j];
                // The field named id (any case) supplies the WHERE value for the row, and every
                // other field goes into the SET list.
                if("id".equalsIgnoreCase(field)) {
                    detailId = mapData.get(field)[i];
                } else {
                    setFields += "," + field + "=?";
                    params.add(mapData.get(field)[i]);
                }
            }
            // If fieldArr holds only id, setFields is empty and this substring throws.
            setFields = setFields.substring(1);
            // Added last so it binds to the trailing ? after all SET placeholders.
            params.add(detailId);
            isSuccess = rs.executeUpdate(sql + setFields + sqlWhere + "?", params.toArray());
            if(!isSuccess)
                return isSuccess;
        }
        return isSuccess;
    }

    /* === START  更新/插入主表相关操作 === */

    /**
     * 有 id 或者 id不为空字符串，就是更新
     * 无 id 或者 id为空字符串，就是插入
     * 通过id来区分
     * @param tablename
     * @param mapData
     * @return
     */
    public static int insertOrUpdateMain(String tablename, Map<String,String> mapData) {
        int id = -1;
        // Looked up by the exact lower-case key "id".
        String mainid = mapData.get("id");
        boolean isInsert = true;
        if(mainid != null){
            mainid = mainid.trim();
            // 1、更新
            if(!"".equals(mainid) && !"-1".equals(mainid)){
                isInsert = false;
                boolean isSuccess = updateMain(tablename, mapData);
                // On update failure id stays -1 and no insert is tried, because isInsert is
                // already false.
                if(isSuccess)
                    id = Integer.parseInt(mainid);
            }
        }
        // 2.插入（id 由数据库生成，不写入）
        if(isInsert) {
            // Copying keeps the caller's map unchanged while the "id" entry is removed, so the
            // database assigns the new id.
            Map<String,String> insertData = new HashMap<>(mapData);
            insertData.remove("id");
            id = insertMain(tablename, insertData);
        }

        return id;
    }

    /**
     * 根据id来更新 多条记录
     * 通过id来区分：id为空（null / 空串）或者id为-1，则是新增记录；
     * 否则，是修改对应id的记录
     * @param tablename
     * @param fieldArr
     * @param mapData
     * @return
     */
    public static boolean insertOrUpdateMainMore(String tablename, String[] fieldArr, Map<String,String[]> mapData) {
        // False is returned for zero rows, since no statement runs.
        boolean isSuccess = false;
        RecordSet rs = new RecordSet();
        // 所有更新字段 update
        String setFields = "";
        String field = "";
        // insert 字段
        String fields = "";
        // The insert column list skips fields named exactly "id" (case-sensitive), so ids are
        // never written on insert.
        for(int i = 0; i < fieldArr.length; i++)
            if(!"id".equals(fieldArr[i]))
                fields += "," + fieldArr[i];

        // Catches the exception thrown when fieldArr holds only "id" and returns false.
        try {
            fields = fields.substring(1);
        } catch (Exception e) {
            return false;
        }

        String sqlInsert = "insert into "+ tablename +"("+fields+") values";
        String sqlUpdate = "update " + tablename + " set ";
        // 记录条数
        int length = mapData.get(fieldArr[0]).length;
        // Each row decides on its own whether to insert or update, so one call can mix both.
        for(int i = 0; i < length; i++){
            String values = "";
            // 对于每一条记录，判断执行插入和更新，执行sql
            boolean isInsert = true;
            String id = null;
            // A missing "id" array (null pointer) or one shorter than the row count is caught and
            // treated as no id, so that row is inserted.
            try {
                id = mapData.get("id")[i];
            } catch (Exception e) {
                id = null;
            }
            if(id != null){
                id = id.trim();
                // 1、更新
                if(!"".equals(id) && !"-1".equals(id)){
                    isInsert = false;
                    setFields = "";
                    List<Object> params = new ArrayList<>();
                    // 生成更新fields 和 values
                    for(int j = 0; j < fieldArr.length; j++){
                        field = fieldArr[j];
                        if(!"id".equals(field)) {
                            setFields += "," + field + "=?";
                            params.add(mapData.get(field)[i]);
                        }
                    }
                    setFields = setFields.substring(1);
                    params.add(id);
                    // The id is bound last, after the SET values, to fill the "where id=?"
                    // placeholder.
                    isSuccess = rs.executeUpdate(sqlUpdate + setFields + " where id=?", params.toArray());
                    if(!isSuccess)
                        return isSuccess;
                }
            }
            // 2.插入
            if(isInsert){
                // 生成 values
                values = "";
                List<Object> params = new ArrayList<>();
                for(int j = 0; j < fieldArr.length; j++) {
                    if("id".equals(fieldArr[j]))
                        continue;
                    values += ",?";
                    params.add(mapData.get(fieldArr[j])[i]);
                }

                // Guards the same empty-column case as the column list above by returning false.
                try {
                    values = values.substring(1);
                } catch (Exception e) {
                    return false;
                }
                // 执行插入
                isSuccess = rs.executeUpdate(sqlInsert + "(" + values + ")", params.toArray());
                // Rows already written stay in the table when a later row fails.
                if(!isSuccess)
                    return isSuccess;
            }
        }
        return isSuccess;
    }
    /* ===== 更新或插入明细表数据 START ===== */

    /**
     * 向明细表插入 or 更新：插入多条记录
     *
     * @param tablename
     *   明细表名
     * @param mainIdFieldName
     *   外键名
     * @param mainidValue
     *   外键的值
     * @param fieldArr(不含外键)
     *   各字段名
     * @param mapData
     *   sqlfield-valuelist 提交的数据
     */
    public static boolean insertOrUpdateDetail(String tablename, String mainIdFieldName, String mainidValue, String[] fieldArr, Map<String,String[]> mapData) {
        // mainidValue must be non-empty and parse as an integer after trimming, else false is
        // returned before any SQL runs.
        int id = -1;
        if(mainidValue != null && !"".equals(mainidValue)){
            try {
                // mainidValue 应该是整型数
                id = Integer.parseInt(mainidValue.trim());
            } catch (NumberFormatException e) {
                return false;
            }
        } else
            return false;

        boolean isSuccess = false;
        RecordSet rs = new RecordSet();
        // 所有更新字段 update
        String setFields = "";
        String field = "";
        // insert 字段
        String fields = mainIdFieldName;
        for(int i = 0; i < fieldArr.length; i++)
            if(!"id".equals(fieldArr[i]))
                fields += "," + fieldArr[i];
        String sqlInsert = "insert into "+ tablename +"("+fields+") values";
        String sqlUpdate = "update " + tablename + " set ";
        // 更新条件id为-1，那么插入。为其它id，则更新
        int length = mapData.get(fieldArr[0]).length;
        for(int i = 0; i < length; i++){
            String values = "";
            // 对于每一条记录，判断执行插入和更新，执行sql
            boolean isInsert = true;
            String detailId = null;
            try {
                // As in insertOrUpdateMainMore, a missing or short "id" array means insert.
                detailId = mapData.get("id")[i];
            } catch (Exception e) {
                detailId = null;
            }
            if(detailId != null){
                detailId = detailId.trim();
                // 1、更新
                if(!"".equals(detailId) && !"-1".equals(detailId)){
                    isInsert = false;
                    setFields = "";
                    List<Object> params = new ArrayList<>();
                    // 生成更新fields 和 values
                    for(int j = 0; j < fieldArr.length; j++){
                        field = fieldArr[j];
                        if(!"id".equals(field)) {
                            setFields += "," + field + "=?";
                            params.add(mapData.get(field)[i]);
                        }
                    }
                    setFields = setFields.substring(1);
                    params.add(detailId);
                    // Updates set only the listed fields; the foreign key column is not touched on
                    // update.
                    isSuccess = rs.executeUpdate(sqlUpdate + setFields + " where id=?", params.toArray());

                    if(!isSuccess)
                        return isSuccess;
                }
            }
            // 2.插入
            if(isInsert){
                // 生成 values
                values = mainidValue + "";
                // Insert tuples lead with mainidValue as literal text, as passed in and not
                // trimmed; e.g. "12" with fields a,b gives "(12,?,?)".
                List<Object> params = new ArrayList<>();
                for(int j = 0; j < fieldArr.length; j++) {
                    if("id".equals(fieldArr[j]))
                        continue;
                    values += ",?";
                    params.add(mapData.get(fieldArr[j])[i]);
                }

                // 执行插入
                isSuccess = rs.executeUpdate(sqlInsert + "(" + values + ")", params.toArray());

                if(!isSuccess)
                    return isSuccess;
            }
        }
        return isSuccess;
    }
    /* ===== 查询/ 删除 START ===== */
    /**
     * 执行删除语句
     * @param tablename 表名
     * @param where 条件
     * @return
     */
    public static boolean delete(String tablename, String where) {
        // The where text is appended as given and must carry its own keyword, e.g. "where id=3";
        // an empty string deletes every row of the table.
        RecordSet rs = new RecordSet();
        String sql = "delete from " + tablename + " " + where;
        return rs.execute(sql);
    }

    /**
     * 查询单个字段
     * @param sql 查询语句
     * @return 第一行第一列的值
     */
    public static String selectOntField(String sql) {
        // Returned as "" when the query yields no row; only the first column of the first row is
        // read.
        String str = "";
        RecordSet rs = new RecordSet();
        rs.execute(sql);
        if(rs.next()) {
            str = rs.getString(1);
        }
        return str;
    }

    /**
     * 查询一行数据，传入一行数据的sql语句
     * @param sql
     * @return Map<col - value> <K - V>
     */
    public static MapStringUtil selectOneLine(String sql) {
        RecordSet rs = new RecordSet();
        rs.execute(sql);
        MapStringUtil map = new MapStringUtil();
        // Column names are read before moving to a row, and keys are upper-cased, e.g. "userName"
        // becomes "USERNAME".
        String[] columnNameArr = rs.getColumnName();
        if(rs.next()) {
            for(int i = 0; i < columnNameArr.length; i++) {
                map.put(columnNameArr[i].toUpperCase(), rs.getString(columnNameArr[i]));
            }
            return map;
        }

        // No matching row yields an empty map, not null.
        return map;
    }

    /**
     * 查询一行数据，传入一行数据的sql语句
     * @param sql
     * @return Map<col - value> <K - V>
     */
    public static MapStringUtil selectOneLineNotNull(String sql) {
        RecordSet rs = new RecordSet();
        rs.execute(sql);
        MapStringUtil map = new MapStringUtil();
        String[] columnNameArr = rs.getColumnName();
        if(rs.next()) {
            for(int i = 0; i < columnNameArr.length; i++) {
                // Columns that StringUtil.isNotNull rejects are left out, so callers must allow
                // for missing keys.
                if(StringUtil.isNotNull(rs.getString(columnNameArr[i]))) {
                    map.put(columnNameArr[i].toUpperCase(), rs.getString(columnNameArr[i]));
                }
            }
            return map;
        }

        return map;
    }
    /**
     * 查询指定字段对应的值，是否存在
     * @param tablename
     * @param existFields
     * @param mapData
     * @return id 不存在  -1，其它值为存在对应的id值
     */
    public static int selectIsExist(String tablename, String[] existFields, Map<String,String> mapData) {
        int id = -1;
        RecordSet rs = new RecordSet();
        // "where 1=1" lets each field append its own " and" clause; with an empty existFields
        // array the query matches any row.
        String sql = "select id from " + tablename + " where 1=1 ";
        String fieldName = "";
        String fieldValue = "";
        List<Object> params = new ArrayList<>();
        for(int i = 0; i < existFields.length; i++) {
            fieldName = existFields[i];
            // A field absent from mapData binds a null parameter.
            fieldValue = mapData.get(fieldName);
            sql += " and " + fieldName + "=? ";
            params.add(fieldValue);
        }
        rs.executeQuery(sql, params.toArray());
        if(rs.next()) {
            // Only the first matching row's id is returned.
            id = rs.getInt(1);
        }
        return id;
    }

    /**
     * 查询多行数据
     * @param sql
     * @return <Map<String,String>> mapList
     */
    public static List<MapStringUtil> selectList(String sql) {
        RecordSet rs = new RecordSet();
        rs.execute(sql);
        List<MapStringUtil> list = new ArrayList<>();
        // Each row becomes a new map with upper-cased column keys, added in result order; no rows
        // gives an empty list.
        String[] columnNameArr = rs.getColumnName();
        while (rs.next()) {
            MapStringUtil map = new MapStringUtil();
            for(int i = 0; i < columnNameArr.length; i++) {
                map.put(columnNameArr[i].toUpperCase(), rs.getString(columnNameArr[i]));
            }
            list.add(map);
        }
        return list;
    }




    /**
     * Runs a fixed query and prints its column names; it calls next() before reading the names, so
     * it needs a working RecordSet database connection.
     */
    public static void main(String[] args) {

        String sql = "select * from SecretaryOffice_workHRM order by id";
        RecordSet rs = new RecordSet();
        rs.execute(sql);
        rs.next();
        String[] columnNameArr = rs.getColumnName();
        for(int i = 0; i < columnNameArr.length; i++) {
            System.out.println(columnNameArr[i]);
        }
    }
}

/*
 * Looks up the links between form-mode ids, form ids and their database table names, and builds a
 * map of a table's field names to field ids. Each single-value lookup builds one SQL query and
 * returns its value through RecordSetUtil.selectOntField. Numeric ids are normalized by
 * toIdLiteral. Table names are trimmed, upper-cased and have their single quotes doubled before
 * they are compared with UPPER(tablename).
 */
package com.selroVex.ecology.mode.utils;

import com.selroVex.ecology.db.utils.RecordSetUtil;

import java.util.HashMap;
import java.util.Map;

import weaver.conn.RecordSet;
import weaver.workflow.form.FormManager;

public class FormmodeUtil {
    public String getTableName4Formid(String formid){
        FormManager formManager = new FormManager();
        return formManager.getTablename(formid);
    }
    
    /**
     * Joins modeinfo to workflow_bill on formid, so the result is the table of the form that the
     * mode is built on.
     */
    public String getTableName4Modeid(String modeid){
        String sql = "select t.tablename from modeinfo m,workflow_bill t where m.formid = t.id and m.id = " + toIdLiteral(modeid);
        return RecordSetUtil.selectOntField(sql);
    }
    
    public String getTableName4Customid(String customid){
        String sql = "select t.tablename from mode_customsearch m,workflow_bill t where m.formid = t.id and m.id = " + toIdLiteral(customid);
        return RecordSetUtil.selectOntField(sql);
    }
    @Deprecated /*命名与方法功能不一致*/
    public String getModeidName4Table(String tablename){
        return getModeid4Tablename(tablename);
    }
    
    /**
     * Upper-casing both sides makes the match case-insensitive: "uf_test" matches UF_TEST. A null
     * tablename is left as it is and ends up in the query as the literal 'null'.
     */
    public String getModeid4Tablename(String tablename){
        if(tablename != null){
            tablename = tablename.trim();
            tablename = tablename.toUpperCase();
            tablename = tablename.replace("'", "''");
        }
        String sql = "select m.id from modeinfo m,workflow_bill t where m.formid = t.id and UPPER(t.tablename) = '" + tablename + "'";
        return RecordSetUtil.selectOntField(sql);
    }
    
    public String getModeid4Formid(String formid){
        String sql = "select id from modeinfo  where formid = " + toIdLiteral(formid);
        return RecordSetUtil.selectOntField(sql);
    }
    
    public String getFormid4Modeid(String modeid){
        String sql = "select formid from modeinfo  where id = " + toIdLiteral(modeid);
        return RecordSetUtil.selectOntField(sql);
    }
    
    public String getFormid4Tablename(String tablename){
        if(tablename != null){
            tablename = tablename.trim();
            tablename = tablename.toUpperCase();
            tablename = tablename.replace("'", "''");
        }
        String sql = "select id from workflow_bill t where UPPER(t.tablename) = '" + tablename + "'";
        return RecordSetUtil.selectOntField(sql);
    }
    /**
     * Keys are lower-cased field names and values are field ids as strings. A null tablename
     * yields an empty map, and a repeated field name keeps the last row read.
     */
    public Map<String, String> getFieldsByTablename(String tablename){
    	Map<String, String> map = new HashMap<String, String>();
    	if(tablename != null){
            tablename = tablename.trim();
            tablename = tablename.toUpperCase();
            tablename = tablename.replace("'", "''");
            RecordSet rs = new RecordSet();
            String sql = "select f.fieldname,f.id from workflow_bill b,workflow_billfield f "
            		+ "where b.id = f.billid and UPPER(b.tablename) = '" + tablename + "'";
            rs.execute(sql);
            while(rs.next()){
            	map.put(rs.getString(1).toLowerCase(), rs.getString(2));
            }
            return map;
        }
    	return map;
    }

    /**
     * Parses the id and prints it again, so " 042 " becomes "42". Null or non-numeric input
     * becomes the SQL keyword null, and "= null" matches no row.
     */
    private String toIdLiteral(String id){
        try{
            return String.valueOf(Long.parseLong(id.trim()));
        }catch(Exception e){
            return "null";
        }
    }

}

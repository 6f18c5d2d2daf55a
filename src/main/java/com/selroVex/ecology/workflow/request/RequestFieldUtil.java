/*
 * Translates stored workflow field values into display text and back. For select-box fields
 * (fieldhtmltype 5) it maps option values to option names through workflow_selectitem, finding the
 * field either from a request id (via workflow_requestbase and workflow_base) or directly from a
 * workflow id, and optionally narrowing it to the main table or one detail table. Browser-button
 * values are turned into names through Browser services or through a table described in
 * workflow_browserurl, and attachment doc ids are turned into file names. getFieldValue picks one
 * of these paths from the field's html type. Multi-value inputs are comma-separated and expanded
 * into bound placeholders by inPlaceholders, which appends to a shared parameter list. Every
 * method is static and opens its own RecordSet.
 */
package com.selroVex.ecology.workflow.request;

import com.selroVex.ecology.workflow.utils.WorkflowBillVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;
import weaver.general.StaticObj;
import weaver.interfaces.workflow.browser.Browser;
import weaver.interfaces.workflow.browser.BrowserBean;

/**
 * 从流程获取浏览按钮、下拉框字段的值
 * 注意：type=256、257、294等变形的查询框字段直接返回原值，非变形的以及type=161、162的内部浏览框已提供方法调用
 */
public class RequestFieldUtil {
    
	/**
	 * 通过选择值获取下拉框的选择名称
	 * @param requestid 流程请求ID
	 * @param selectvalue 明细字段值
	 * @param fieldname 字段名称
	 * @return
	 */
	@Deprecated
	public static String getComboxValue(String requestid, String selectvalue, String fieldname){
		// Passes no dtNum, so the three-argument overload uses -1 and places no restriction on the
		// detailtable column.
		return RequestFieldUtil.getSelectName(requestid, selectvalue, fieldname);
	}
	
    /**
     * 通过选择值获取下拉框的选择名称(支持多选)
     * @param requestid 流程请求ID
     * @param selectvalue 选择值
     * @param fieldname 字段名称
     * @return
     */
    public static String getSelectName(String requestid, String selectvalue, String fieldname){
    	
    	// -1 adds no detailtable filter, so the field is matched by name and select type alone.
    	return getSelectName(requestid, selectvalue, fieldname, -1);
    }
    
    /**
     * 通过选择值获取下拉框的选择名称(支持多选)
     * @param requestid 流程请求ID
     * @param selectvalue 选择值
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return
     */
    public static String getSelectName(String requestid, String selectvalue, String fieldname, int dtNum){
    	//入参不为空校验
    	if(requestid == null || selectvalue == null || fieldname == null){
			// Null input gives an empty string rather than an exception; a blank value or field
			// name gives the same result below.
			return "";
		}
		if("".equals(selectvalue.trim()) || "".equals(fieldname.trim())){
			return "";
		}
		selectvalue = selectvalue.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		// Example: dtNum 0 keeps only fields whose detailtable is null or empty, which is the main
		// table. dtNum 3 appends " and detailtable like '%_dt3'", which matches detail table names
		// ending in _dt3.
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	String selectname = "";
    	RecordSet rs = new RecordSet();
    	// The request id and field name must be added before inPlaceholders runs, because their
    	// placeholders come first in the SQL text and inPlaceholders appends the option values
    	// after them.
    	List<Object> params = new ArrayList<Object>();
    	params.add(requestid);
    	// Lower-casing here, together with lower(fieldname) in the SQL, makes the field-name match
    	// case-insensitive.
    	params.add(fieldname.toLowerCase());
    	// The nested subqueries go from request to workflow, from workflow to form id (billid),
    	// and from there to the select field's id. Options are then filtered by value. Example:
    	// selectvalue "0, 2" becomes "in (?,?)", and params becomes [requestid, field, "0", "2"].
    	String sqlone = "select selectname from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = (select workflowid from workflow_requestbase  where  requestid = ?)) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = 5 " + detailtableAnd + ") and selectvalue in (" + inPlaceholders(selectvalue, params) + ")";
    	rs.executeQuery(sqlone, params.toArray());
    	// Names are joined in the order the rows come back, which need not be the input order.
    	// Values with no matching option are dropped without notice.
    	while(rs.next()){
    		selectname += "," + rs.getString("selectname");
    	}
    	// When no row matched, selectname is still "", so nothing is stripped and the empty string
    	// is returned.
    	if(selectname.startsWith(",")){
    		selectname = selectname.substring(1);
    	}
    	return selectname;
    }
    
    /**
     * 通过选择名称获取下拉框的选择值
     * @param requestid 流程请求ID
     * @param selectName 选择名称
     * @param fieldname 字段名称
     * @return
     */
    public static int getSelectValue(String requestid, String selectName, String fieldname){
    	
    	return getSelectValue(requestid, selectName, fieldname, -1);
    }
    
    /**
     * 通过选择名称获取下拉框的选择值
     * @param requestid 流程请求ID
     * @param selectName 选择名称
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return
     */
    public static int getSelectValue(String requestid, String selectName, String fieldname, int dtNum){
    	//入参不为空校验
    	if(requestid == null || selectName == null || fieldname == null){
			// -1 is the result both for bad input and for a name that matches no option.
			return -1;
		}
		if("".equals(selectName.trim()) || "".equals(fieldname.trim())){
			return -1;
		}
		selectName = selectName.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	int selectValue = -1;
    	RecordSet rs = new RecordSet();
    	String sqlone = "select selectvalue from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = (select workflowid from workflow_requestbase  where requestid = ?)) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = '5'" + detailtableAnd + ") and selectname=?";
    	// The three arguments are bound in the order of the ? marks: request id, lower-cased field
    	// name, option name.
    	rs.executeQuery(sqlone, requestid, fieldname.toLowerCase(), selectName);
    	// If several options share the name, the last row read wins. If no row matches, -1 is
    	// kept.
    	while(rs.next()){
    		selectValue = rs.getInt(1);
    	}
    	return selectValue;
    }
    
    /**
     * 通过选择值获取下拉框的选择名称
     * @param workflowId 流程ID
     * @param selectvalue 选择值
     * @param fieldname 字段名称
     * @return
     */
    public static String getSelectNameByWorkflowId(String workflowId, String selectvalue, String fieldname){
    	
    	// Delegates with -1, so no detailtable filter is applied.
    	return getSelectNameByWorkflowId(workflowId, selectvalue, fieldname, -1);
    }
    
    /**
     * 通过选择值获取下拉框的选择名称
     * @param workflowId 流程ID
     * @param selectvalue 选择值
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return
     */
    public static String getSelectNameByWorkflowId(String workflowId, String selectvalue, String fieldname, int dtNum){
    	//入参不为空校验
    	if(workflowId == null || selectvalue == null || fieldname == null){
			return "";
		}
		if("".equals(selectvalue.trim()) || "".equals(fieldname.trim())){
			return "";
		}
		selectvalue = selectvalue.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	String selectname = "";
    	RecordSet rs = new RecordSet();
    	List<Object> params = new ArrayList<Object>();
    	params.add(workflowId);
    	params.add(fieldname.toLowerCase());
    	// A workflow id is used directly here to find the form, skipping the workflow_requestbase
    	// step of the request-based variant.
    	String sqlone = "select selectname from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = ?) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = '5'" + detailtableAnd + ") and selectvalue in (" + inPlaceholders(selectvalue, params) + ")";
    	// params holds the workflow id, the field name, then each trimmed option value, in that
    	// order.
    	rs.executeQuery(sqlone, params.toArray());
    	while(rs.next()){
    		selectname += "," + rs.getString("selectname");
    	}
    	if(selectname.startsWith(",")){
    		selectname = selectname.substring(1);
    	}
    	return selectname;
    }
    
    /**
     * 通过选择名称获取下拉框的选择值
     * @param workflowId 流程ID
     * @param selectName 选择名称
     * @param fieldname 字段名称
     * @return
     */
    public static int getSelectValueByWorkflowId(String workflowId, String selectName, String fieldname){
    	
    	// Delegates with -1, so the field is matched in any table.
    	return getSelectValueByWorkflowId(workflowId, selectName, fieldname, -1);
    }
    
    /**
     * 通过选择名称获取下拉框的选择值
     * @param workflowId 流程ID
     * @param selectName 选择名称
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return
     */
    public static int getSelectValueByWorkflowId(String workflowId, String selectName, String fieldname, int dtNum){
    	//入参不为空校验
    	if(workflowId == null || selectName == null || fieldname == null){
			return -1;
		}
		if("".equals(selectName.trim()) || "".equals(fieldname.trim())){
			return -1;
		}
		selectName = selectName.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	int selectValue = -1;
    	RecordSet rs = new RecordSet();
    	String sqlone = "select selectvalue from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = ?) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = '5'" + detailtableAnd + ") and selectname=?";
    	// Bound in SQL order: workflow id, lower-cased field name, option name.
    	rs.executeQuery(sqlone, workflowId, fieldname.toLowerCase(), selectName);
    	// The last matching row wins. -1 is returned when no option has that name.
    	while(rs.next()){
    		selectValue = rs.getInt(1);
    	}
    	return selectValue;
    }
    
    /**
     * 获取下拉框字段的值跟名称(通过流程请求ID)
     * @param requestid 流程请求ID
     * @param fieldname 字段名称
     * @return Map<value,name>
     */
    public static Map<String, String> getSelectByRequestid(String requestid, String fieldname){
    	
    	// Delegates with -1, so options are taken from the named select field in any table.
    	return getSelectByRequestid(requestid, fieldname, -1);
    }
    
    /**
     * 获取下拉框字段的值跟名称(通过流程请求ID)
     * @param requestid 流程请求ID
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return Map<value,name>
     */
    public static Map<String, String> getSelectByRequestid(String requestid, String fieldname, int dtNum){
    	// The map is created before validation, so callers always get a map, never null; it is
    	// empty on bad input.
    	Map<String, String> map = new HashMap<String, String>();
    	//入参不为空校验
    	if(requestid == null || fieldname == null){
			return map;
		}
		// Unlike the name and value lookups, a blank request id is also rejected here.
		if("".equals(requestid.trim()) || "".equals(fieldname.trim())){
			return map;
		}
		requestid = requestid.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	RecordSet rs = new RecordSet();
    	String sqlone = "select selectvalue, selectname from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = (select workflowid from workflow_requestbase  where  requestid = ?)) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = '5'" + detailtableAnd + ") ";
    	rs.executeQuery(sqlone, requestid, fieldname.toLowerCase());
    	while(rs.next()){
    		// Keyed by option value; a repeated value would keep only the last row's name.
    		map.put(rs.getString(1), rs.getString(2));
    	}
    	return map;
    }
    
    /**
     * 获取下拉框字段的名称跟值(通过流程请求ID)
     * @param requestid 流程请求ID
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return Map<name,value>
     */
    public static Map<String, String> getSelectNameByRequestid(String requestid, String fieldname, int dtNum){
    	// Builds the same query as getSelectByRequestid but inverts the map, giving option name to
    	// option value.
    	Map<String, String> map = new HashMap<String, String>();
    	//入参不为空校验
    	if(requestid == null || fieldname == null){
			return map;
		}
		if("".equals(requestid.trim()) || "".equals(fieldname.trim())){
			return map;
		}
		requestid = requestid.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	RecordSet rs = new RecordSet();
    	String sqlone = "select selectvalue, selectname from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = (select workflowid from workflow_requestbase  where  requestid = ?)) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = '5'" + detailtableAnd + ") ";
    	rs.executeQuery(sqlone, requestid, fieldname.toLowerCase());
    	while(rs.next()){
    		// Keyed by option name; options that share a display name collapse to the last value
    		// read.
    		map.put(rs.getString(2), rs.getString(1));
    	}
    	return map;
    }
    
    /**
     * 获取下拉框字段的值跟名称(通过流程ID)
     * @param workflowId 流程ID
     * @param fieldname 字段名称
     * @return Map<value,name>
     */
    public static Map<String, String> getSelectByWorkflowId(String workflowId, String fieldname){
    	
    	// Delegates with -1, so no detailtable filter is applied.
    	return getSelectByWorkflowId(workflowId, fieldname, -1);
    }
    
    /**
     * 获取下拉框字段的值跟名称(通过流程ID)
     * @param workflowId 流程ID
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return Map<value,name>
     */
    public static Map<String, String> getSelectByWorkflowId(String workflowId, String fieldname, int dtNum){
    	Map<String, String> map = new HashMap<String, String>();
    	//入参不为空校验
    	if(workflowId == null || fieldname == null){
			return map;
		}
		if("".equals(workflowId.trim()) || "".equals(fieldname.trim())){
			return map;
		}
		workflowId = workflowId.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	RecordSet rs = new RecordSet();
    	String sqlone = "select selectvalue,selectname from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = ?) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = '5'" + detailtableAnd + ") ";
    	// Only the workflow id and field name are bound; every option of the matched field is
    	// returned.
    	rs.executeQuery(sqlone, workflowId, fieldname.toLowerCase());
    	while(rs.next()){
    		map.put(rs.getString(1), rs.getString(2));
    	}
    	return map;
    }
    
    /**
     * 获取下拉框字段的名称跟值(通过流程ID)
     * @param workflowId 流程ID
     * @param fieldname 字段名称
     * @param dtNum 明细表序号（-1为不限表，0为主表，>0为对应的明细表_dtN）
     * @return Map<name,value>
     */
    public static Map<String, String> getSelectNameByWorkflowId(String workflowId, String fieldname, int dtNum){
    	// Overloaded by an int third argument: passing dtNum here selects this map-returning form,
    	// while the String-returning forms take a select value instead.
    	Map<String, String> map = new HashMap<String, String>();
    	//入参不为空校验
    	if(workflowId == null || fieldname == null){
			return map;
		}
		if("".equals(workflowId.trim()) || "".equals(fieldname.trim())){
			return map;
		}
		workflowId = workflowId.trim();
		fieldname = fieldname.trim();
    	String detailtableAnd = "";
		if(dtNum != -1){
			if(dtNum == 0){
				detailtableAnd = " and (detailtable is null or detailtable = '') ";
			}else{
				detailtableAnd = " and detailtable like '%_dt" + dtNum + "'";
			}
		}
    	RecordSet rs = new RecordSet();
    	String sqlone = "select selectvalue,selectname from workflow_selectitem where fieldid = (select id from workflow_billfield where billid = "
    			+ "(select formid from workflow_base where id = ?) and lower(fieldname) = ? "
    					+ "and fieldhtmltype = '5'" + detailtableAnd + ") ";
    	rs.executeQuery(sqlone, workflowId, fieldname.toLowerCase());
    	while(rs.next()){
    		// Name-to-value map; a duplicate option name keeps only the last value.
    		map.put(rs.getString(2), rs.getString(1));
    	}
    	return map;
    }
    
    /**
     * 根据字段id和选择值，从下拉选择项表中得到其名称(支持多选)
     * @param fieldid
     * @param selectvalue
     * @return
     */
    public static String getSelectNameByFieldid(int fieldid, String selectvalue){
    	// No form or table lookup is needed here because the field id is already known. The same
    	// comma-separated value list is supported as in getSelectName.
    	String showName = "";
    	if(StringUtil.isNull(selectvalue)){
    		return showName;
    	}
    	RecordSet rs = new RecordSet();
    	List<Object> params = new ArrayList<Object>();
    	params.add(fieldid);
    	// The field id is added to params before inPlaceholders appends the values, matching the
    	// order of the ? marks.
    	String sql = "select selectname from workflow_selectitem where fieldid = ? and selectvalue in (" + inPlaceholders(selectvalue, params) + ")";
    	rs.executeQuery(sql, params.toArray());
    	while(rs.next()){
    		showName += "," + rs.getString(1);
    	}
    	// A non-empty result always begins with the comma added in the loop, so dropping the first
    	// character removes it.
    	if(showName.length() > 0){
    		showName = showName.substring(1);
    	}
    	return showName;
    }
    
    /**
     * 根据字段id和选择名称，从下拉选择项表中得到其值
     * @param fieldid
     * @param selectname
     * @return
     */
    public static String getSelectValueByFieldid(int fieldid, String selectname){
    	// Returns the value as a String, unlike getSelectValue, which returns an int; the result
    	// is "" when the name is blank or not found.
    	String ret = "";
    	if(StringUtil.isNull(selectname)){
    		return ret;
    	}
    	RecordSet rs = new RecordSet();
    	String sql = "select selectvalue from workflow_selectitem where fieldid = ? and selectname = ?";
    	rs.executeQuery(sql, fieldid, selectname);
    	// Only the first matching row is used.
    	if(rs.next()){
    		ret = rs.getString(1);
    	}
    	return ret;
    }
    
    /**
     * 将逗号分隔的值逐个加入参数列表，并返回对应的占位符
     * @param values
     * @param params
     * @return
     */
    private static String inPlaceholders(String values, List<Object> params){
    	// Example: "1, 3" returns "?,?" and appends "1" and "3" to params. The caller's list is
    	// changed in place, so any fixed parameters must already be in it.
    	StringBuilder sb = new StringBuilder();
    	for (String v : values.split(",")) {
    		if(sb.length() > 0){
    			sb.append(",");
    		}
    		sb.append("?");
    		// Each piece is trimmed, so spaces after commas do not stop a match.
    		params.add(v.trim());
    	}
    	return sb.toString();
    }
    
    /**
     * 获取内部浏览框值信息
     * @param type
     * @param id
     * @return
     */
    public static String getBrowserValue(String type, String id){
    	String val = "";
    	try {
			// The service name is "browser." followed by the trimmed type. Any exception, such as
			// a null type or a null bean, is swallowed and leaves the empty string.
			Browser browser = (Browser) StaticObj.getServiceByFullname("browser."+type.trim(), Browser.class);
			BrowserBean bb = browser.searchById(id);
			val = bb.getName();
		} catch (Exception e) {
		}
    	return val;
    }
    
    /**
     * 根据字段基本信息表vo返回字段值信息
     * @param value
     * @param billVo
     * @return
     */
    public static String getFieldValue(String value, WorkflowBillVo billVo){
    	// The bill vo must be non-null; its html type, browser type, db type and field id drive
    	// the dispatch below.
    	return getFieldValue(value, billVo.getFieldhtmltype(), billVo.getType(), billVo.getFielddbtype(), billVo.getId());
    }
    
    /**
     * 根据字段基本信息返回字段值信息
     * @param value
     * @param fieldhtmltype
     * @param type
     * @param fielddbtype
     * @param fieldid
     * @return
     */
    public static String getFieldValue(String value, int fieldhtmltype, int type, String fielddbtype, int fieldid) {
    	// A blank value (as judged by StringUtil.isNull) yields "" for every field type.
    	if(StringUtil.isNull(value)){
    		return "";
    	}
    	String retVal = value;
    	// Html type 3 is a browser button, 5 is a select box and 6 is an attachment; any other
    	// type returns the raw value unchanged.
    	if(fieldhtmltype == 3){
    		retVal = getFieldValueBrowseButton(value, type, fielddbtype);
    	} else if(fieldhtmltype == 5){
    		retVal = getSelectNameByFieldid(fieldid, value);
    	} else if(fieldhtmltype == 6){
    		RecordSet rs = new RecordSet();
    		List<Object> params = new ArrayList<Object>();
    		// The value is read as comma-separated doc ids, and every DocImageFile row for those
    		// ids adds its file name.
    		String sql = "select imagefilename from DocImageFile where docid in (" + inPlaceholders(value, params) + ")";
        	String showName = "";
        	rs.executeQuery(sql, params.toArray());
        	while(rs.next()){
        		showName += "," + rs.getString(1);
        	}
        	// If no file rows are found, the raw doc ids are returned rather than an empty string.
        	if(showName.length() > 0){
        		showName = showName.substring(1);
        		retVal = showName;
        	}
        	return retVal;
    	}
	    return retVal;
	}
    
    /**
     * 返回浏览框字段的显示值
     * @param value
     * @param type
     * @param fielddbtype
     * @return
     */
    public static String getFieldValueBrowseButton(String value, int type, String fielddbtype) {
    	if(StringUtil.isNull(value)){
    		return "";
    	}
    	String retVal = value;
    	RecordSet rs = new RecordSet();
    	String sql = "";
    	// For these types retVal stays the raw value, and the empty block means no query is run.
    	if (type == 2 || type == 19 || type == 89 || type == 224 || type == 226 || type == 290 || type == 402 || type == 403) {	// 内部浏览框 -- 日期、时间、金额、整数、浮点数
    		
    	}
        else if(type==141)	//附件上传字段
        {
        	// Attachment and the custom types below also keep the raw value, because sql is
        	// cleared and never executed in these branches.
        	sql="";
        }
        else if(type==161)	//自定义浏览框,调用外部接口
        {
        	try {
    			// For type 161 the fielddbtype itself is the full service name, with no "browser."
    			// prefix as in getBrowserValue. If the bean is null or any exception is thrown,
    			// the raw value is returned.
    			Browser browser = (Browser) StaticObj.getServiceByFullname(fielddbtype, Browser.class);
    			BrowserBean bb = browser.searchById(value);
    			if(bb != null){
    				retVal = bb.getName();
    			}
    		} catch (Exception e) {
    		}
        }
        else if(type==162){	//自定义多选浏览框,调用外部接口
        	try {
    			Browser browser = (Browser) StaticObj.getServiceByFullname(fielddbtype, Browser.class);
    			// Ids are not trimmed here, unlike in inPlaceholders. Each id is looked up on its
    			// own, ids with no bean are skipped, and the names keep the input order.
    			String[] idArr = value.split(",");
    			String showName = "";
    			for (int i = 0; i < idArr.length; i++) {
    				BrowserBean bb = browser.searchById(idArr[i]);
    				if(bb != null){
    					showName += "," + bb.getName();
    				}
				}
            	if(showName.length() > 0){
            		showName = showName.substring(1);
            		retVal = showName;
            	}
            	// If an exception is thrown inside the loop, control falls through to the final
            	// return with the raw value.
            	return retVal;
    		} catch (Exception e) {
    		}
        }
        else if(type==256 || type==257 || type==294 || type==295 || type==296 || type==297 || type==299 || type==300 || type==350) //自定义单选、多选框
        {
        	sql="";
        }
        else			//其它特殊数据库或页面字段
        {
        	String tablename="";
        	String columname="";
        	String keycolumname="";
        	// Fallback: type is an id into workflow_browserurl, which gives the display table,
        	// display column and key column. Because type is an int, the concatenation only ever
        	// inserts digits.
        	sql = "select u.tablename,u.columname,u.keycolumname from workflow_browserurl u where id = " + type;
        	rs.execute(sql);
        	if(rs.next()){
        		tablename = rs.getString(1);
        		columname = rs.getString(2);
        		keycolumname = rs.getString(3);
        	}
        	String showName = "";
        	// With no browserurl row, tablename stays empty, no second query runs, and the raw
        	// value is returned.
        	if(StringUtil.isNotNull(tablename)){
        		List<Object> params = new ArrayList<Object>();
        		// Example: a row (t, c, k) and value "5,8" give "select c from t where k in
        		// (?,?)". Table and column names come from the database row, while the values are
        		// bound.
        		sql = "select " + columname + " from " + tablename + "  where " + keycolumname + " in (" + inPlaceholders(value, params) + ")";
            	rs.executeQuery(sql, params.toArray());
            	while(rs.next()){
            		showName += "," + rs.getString(1);
            	}
            	// If none of the keys match, the raw value is returned in place of names.
            	if(showName.length() > 0){
            		showName = showName.substring(1);
            		retVal = showName;
            	}
            	return retVal;
        	}
        }
    	return retVal;
    }
}

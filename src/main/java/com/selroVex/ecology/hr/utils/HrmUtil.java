/*
 * Maps people in hrmresource between ids and other keys, resolves virtual accounts (accounttype 1)
 * to the main account named in belongto, reads custom fields and loads User objects. Most lookups
 * take the first matching row and fall back to an empty string when the id is blank or no row
 * matches. The belongto methods run a second query only when the first row shows accounttype 1. If
 * the main account's row is missing, they keep the first row's value.
 */
package com.selroVex.ecology.hr.utils;

import com.weaver.general.Util;

import java.util.ArrayList;

import weaver.common.StringUtil;
import weaver.conn.DBUtil;
import weaver.conn.RecordSet;
import weaver.hrm.User;
import weaver.hrm.UserManager;

public class HrmUtil {

	
	/**
	 * codeType picks the key: 0 is the id itself, 1 work code, 2 last name, 3 login id, 4 mobile,
	 * 5 email. Any other value, or no match, returns -1, and when several people share a key the
	 * first row returned wins.
	 */
	public int getUserID(int codeType,String code){
		int userID = -1;
		RecordSet rs = new RecordSet();
		if(codeType==0){
			// A non-numeric code becomes -1 rather than throwing.
			userID = Util.getIntValue(code,-1);
		}else if(codeType == 1){//工号
			rs.executeQuery("select id from hrmresource where workcode = ?", new Object[] {code});
			if(rs.next()){
				userID = rs.getInt(1);
			}
		}else if(codeType == 2){//姓名
			rs.executeQuery("select id from hrmresource where lastname = ?", new Object[] {code});
			if(rs.next()){
				userID = rs.getInt(1);
			}
		}else if(codeType == 3){//登录名
			rs.executeQuery("select id from hrmresource where loginid = ?", new Object[] {code});
			if(rs.next()){
				userID = rs.getInt(1);
			}
		}else if(codeType == 4){//手机号
			rs.executeQuery("select id from hrmresource where mobile = ?", new Object[] {code});
			if(rs.next()){
				userID = rs.getInt(1);
			}
		}else if(codeType == 5){//Email
			rs.executeQuery("select id from hrmresource where email = ?", new Object[] {code});
			if(rs.next()){
				userID = rs.getInt(1);
			}
		}
		return userID;
	}
	
	/**
	 * 多人
	 * @param codeType
	 * @param code
	 * @return
	 */
	public String getMultiUserId(int codeType,String code){
		RecordSet rs = new RecordSet();
		String id = "";
        ArrayList arrayLists = new ArrayList();
		
		// Type 0 returns the input unchanged without querying; the other types search the same
		// columns as getUserID, but collect every match.
		if(codeType==0){
			id = code;
		}else if(codeType == 1){//工号
			rs.executeQuery("select id from hrmresource where workcode in ("+DBUtil.getParamReplace(code)+")", new Object[] {DBUtil.trasToList(arrayLists, new Object[] {code})});
			while(rs.next()){
				// Ids are joined with commas and no leading comma: rows 3 and 8 give "3,8", and no
				// match leaves "".
				id += (id.equals("")?rs.getString("id") : ","+rs.getString("id"));
			}
		}else if(codeType == 2){//姓名
			rs.executeQuery("select id from hrmresource where lastname in ("+DBUtil.getParamReplace(code)+")", new Object[] {DBUtil.trasToList(arrayLists, new Object[] {code})});
			while(rs.next()){
				id += (id.equals("")?rs.getString("id") : ","+rs.getString("id"));
			}
		}else if(codeType == 3){//登陆名
			rs.executeQuery("select id from hrmresource where loginid in ("+DBUtil.getParamReplace(code)+")", new Object[] {DBUtil.trasToList(arrayLists, new Object[] {code})});
			while(rs.next()){
				id += (id.equals("")?rs.getString("id") : ","+rs.getString("id"));
			}
		}else if(codeType == 4){//手机号
			rs.executeQuery("select id from hrmresource where mobile in ("+DBUtil.getParamReplace(code)+")", new Object[] {DBUtil.trasToList(arrayLists, new Object[] {code})});
			while(rs.next()){
				id += (id.equals("")?rs.getString("id") : ","+rs.getString("id"));
			}
		}else if(codeType == 5){//Email
			rs.executeQuery("select id from hrmresource where email in ("+DBUtil.getParamReplace(code)+")", new Object[] {DBUtil.trasToList(arrayLists, new Object[] {code})});
			while(rs.next()){
				id += (id.equals("")?rs.getString("id") : ","+rs.getString("id"));
			}
		}
		// An unknown codeType also returns "".
		return id;
	}
	
	/**
	 * 如果是虚拟人员，返回主账号
	 * @param id
	 * @return
	 */
	public static String getIdBelongto(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select id,accounttype,belongto from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String ret = "";
		int accounttype = 0;
		int belongto = 0;
		// If the id is not found, accounttype stays 0 and the result is "".
		if(rs.next()){
			ret = rs.getString(1);
			accounttype = rs.getInt("accounttype");
			belongto = rs.getInt("belongto");
		}
		// belongto is an int read from the row; if the main account's row is missing, ret stays
		// the virtual account's own id.
		if(accounttype == 1){
			sql = "select id from hrmresource where id = "+belongto;
			rs.execute(sql);
			if(rs.next()){
				ret = rs.getString(1);
			}
		}
		return ret;
	}
	
	/**
	 * 返回主账号以及子集虚拟账号
	 * @param id
	 * @return
	 */
	public static String getIdAll(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String allid = "";
		String sql = "select id,accounttype,belongto from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		int accounttype = 0;
		int belongto = 0;
		if(rs.next()){
			accounttype = rs.getInt("accounttype");
			belongto = rs.getInt("belongto");
		}
		// A virtual account expands from its main account: mainId comes first, then every virtual
		// account pointing at it, including the one passed in.
		if(accounttype == 1){
			String mainId = "";
			sql = "select id from hrmresource where id = "+belongto;
			rs.execute(sql);
			if(rs.next()){
				mainId = rs.getString(1);
			}
			allid = mainId;
			sql = "select id from hrmresource where accounttype = 1 and belongto = "+mainId;
			rs.execute(sql);
			while(rs.next()){
				allid += ","+rs.getString(1);
			}
		}else{
			// A main account, or an unknown id, comes first, followed by its virtual accounts;
			// e.g. 7 with virtual accounts 8 and 9 gives "7,8,9".
			allid = id;
			sql = "select id from hrmresource where accounttype = 1 and belongto = ?";
			rs.executeQuery(sql, new Object[] {id});
			while(rs.next()){
				allid += ","+rs.getString(1);
			}
		}
		return allid;
	}
	
	
	public static String getWorkcode(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select workcode from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String workcode = "";
		if(rs.next()){
			workcode = rs.getString(1);
		}
		return workcode;
	}
	
	/**
	 * 虚拟账号，返回主账号工号
	 * @param id
	 * @return
	 */
	public static String getWorkcodeBelongto(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select workcode,accounttype,belongto from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String workcode = "";
		int accounttype = 0;
		int belongto = 0;
		if(rs.next()){
			workcode = rs.getString(1);
			accounttype = rs.getInt("accounttype");
			belongto = rs.getInt("belongto");
		}
		// The main account's work code replaces the virtual one only if that row exists.
		if(accounttype == 1){
			sql = "select workcode from hrmresource where id = "+belongto;
			rs.execute(sql);
			if(rs.next()){
				workcode = rs.getString(1);
			}
		}
		return workcode;
	}
	
	public static String getLoginid(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select loginid from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String loginid = "";
		if(rs.next()){
			loginid = rs.getString(1);
		}
		return loginid;
	}
	
	public static String getOutkey(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select outkey from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String outkey = "";
		if(rs.next()){
			outkey = rs.getString(1);
		}
		return outkey;
	}
	
	/**
	 * 虚拟账号，返回主账号outkey，主账号不存在返回虚拟账号outkey
	 * @param id
	 * @return
	 */
	public static String getOutkeyBelongto(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select outkey,accounttype,belongto from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String outkey = "";
		int accounttype = 0;
		int belongto = 0;
		if(rs.next()){
			outkey = rs.getString(1);
			accounttype = rs.getInt("accounttype");
			belongto = rs.getInt("belongto");
		}
		// Same rule as getWorkcodeBelongto, applied to outkey.
		if(accounttype == 1){
			sql = "select outkey from hrmresource where id = "+belongto;
			rs.execute(sql);
			if(rs.next()){
				outkey = rs.getString(1);
			}
		}
		return outkey;
	}
	
	public static String getLastname(String id){
		if(StringUtil.isNull(id)){
			return "";
		}
		String sql = "select lastname from hrmresource where id = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {id});
		String lastname = "";
		if(rs.next()){
			lastname = rs.getString(1);
		}
		return lastname;
	}
	
	
	/**
	 * 自定义字段
	 * @param id           人员ID
	 * @param scopeid
	 * @param fieldName
	 * @return
	 */
	public static String getDefineField(String id, int scopeid, String fieldName){
		String ret = "";
		if(StringUtil.isNull(id)){
			return ret;
		}
		if(StringUtil.isNull(fieldName)){
			return ret;
		}
		//非数字ID原样返回
		try {
			// Only whether the id parses matters; a non-numeric id such as a name is returned
			// unchanged as the field value.
			Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return id;
		}
		
		// id has parsed as an integer above and scopeid is an int, so both are concatenated;
		// fieldName must name a column of cus_fielddata.
		String sql = "select "+fieldName+" from cus_fielddata where scope='HrmCustomFieldByInfoType' and scopeid="+scopeid+" and id="+id;
		RecordSet rs = new RecordSet();
		rs.execute(sql);
		if(rs.next()){
			ret = rs.getString(1);
		}
		return ret;
	}
	
	/**
	 * ID无法解析为数字时按ID 1获取
	 * @param idStr
	 * @return
	 */
	public static User getUser(String idStr){
		// 1 is the fallback when idStr does not parse, so "abc" loads user 1, while a blank string
		// returns null.
		int id = 1;
		if(StringUtil.isNull(idStr)){
			return null;
		}
		// Trimming first lets " 15 " parse as 15.
		idStr = idStr.trim();
		try {
			id = Integer.parseInt(idStr);
		} catch (NumberFormatException e) {
		}
		return getUser(id);
	}


	/**
	 * 按登录类型1获取USER对象
	 * 
	 * @param id
	 * @return
	 */
	public static User getUser(int id){
		UserManager manager = new UserManager();
		// Login type "1" is passed for every lookup; the result is whatever UserManager returns
		// for that id and type.
		return manager.getUserByUserIdAndLoginType(id,"1");
	}
}

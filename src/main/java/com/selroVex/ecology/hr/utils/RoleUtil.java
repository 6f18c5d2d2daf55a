/*
 * Lists the resource ids that are members of a role, using one query on hrmrolemembers. A blank
 * roleid or a role without members gives an empty list, never null.
 */
package com.selroVex.ecology.hr.utils;

import java.util.ArrayList;
import java.util.List;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class RoleUtil {
	
	public static List<Integer> getRolemembers(String roleid){
		List<Integer> list = new ArrayList<Integer>();
		if(StringUtil.isNull(roleid)){
			return list;
		}
		String sql = "select resourceid from hrmrolemembers where roleid = ?";
		RecordSet rs = new RecordSet();
		rs.executeQuery(sql, new Object[] {roleid});
		while(rs.next()){
			list.add(rs.getInt(1));
		}
		return list;
	}
	
	
}

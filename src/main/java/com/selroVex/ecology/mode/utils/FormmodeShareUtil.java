/*
 * Rebuilds the sharing records of form-mode data rows and adds single-user shares to one row.
 * Entry points that take a table name or only a mode id first resolve the mode id or table name
 * through FormmodeUtil, and some read the row's stored creator. All of them then call the
 * three-argument rebuild methods, which pass the work to ModeRightInfo. The creator defaults to 1
 * where none is given or found. shareHrmIdsNotDefault writes straight into the per-mode table
 * modeDataShare_<modeid> and skips users who already hold a non-default type-1 share.
 */
package com.selroVex.ecology.mode.utils;

import java.util.ArrayList;
import java.util.List;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;
import weaver.formmode.setup.ModeRightInfo;

public class FormmodeShareUtil {
    /**
     * Used by the table-name entry points; both rebuildModeDataShareByUpdate lookups create their
     * own local FormmodeUtil instead.
     */
    private FormmodeUtil formmodeUtil = new FormmodeUtil();
    
    public void rebuildModeDataShareByTableNameMaxId(String formmodeTable){
        rebuildModeDataShareByTableNameMaxId(1, formmodeTable);
    }
    /**
     * Targets the newest row, taken as max(id) of the table. An aggregate with no GROUP BY yields
     * a row even for an empty table, so the early return fires only when the query produces no row
     * at all.
     */
    public void rebuildModeDataShareByTableNameMaxId(int creater, String formmodeTable){
        String formmodeidStr = formmodeUtil.getModeidName4Table(formmodeTable);
        // parseInt throws when the lookup does not return a numeric id, so a table with no mode
        // bound to it ends the call with an exception.
        int formmodeid = Integer.parseInt(formmodeidStr);
        int billid = 0;
        RecordSet rs = new RecordSet();
        String sql = "select max(id) from " + formmodeTable;
        rs.execute(sql);
        if(rs.next()){
            billid = rs.getInt(1);
        }else{
            return;
        }
        rebuildModeDataShare(creater, formmodeid, billid);
    }
    
    public void rebuildModeDataShareByTableName(String formmodeTable, int billid){
        String formmodeidStr = formmodeUtil.getModeidName4Table(formmodeTable);
        int formmodeid = Integer.parseInt(formmodeidStr);
        rebuildModeDataShare(1, formmodeid, billid);
    }
    
    public void rebuildModeDataShareByTableName(int creater, String formmodeTable, int billid){
        String formmodeidStr = formmodeUtil.getModeidName4Table(formmodeTable);
        int formmodeid = Integer.parseInt(formmodeidStr);
        rebuildModeDataShare(creater, formmodeid, billid);
    }
    
    public void rebuildModeDataShare(int formmodeid, int billid) {
        int creater = 1; 
        rebuildModeDataShare(creater, formmodeid, billid);
    }
    
    /**
     * Path for new rows: setNewRight(true) is applied before editModeDataShare. The update path
     * instead calls rebuildModeDataShareByEdit without it; addDocShare follows in both paths for
     * the same creator, mode and row.
     */
    public void rebuildModeDataShare(int creater, int formmodeid, int billid) {
        ModeRightInfo modeRightInfo = new ModeRightInfo();
        modeRightInfo.setNewRight(true);
        
        modeRightInfo.editModeDataShare(creater, formmodeid, billid);
        
        modeRightInfo.addDocShare(creater, formmodeid, billid);
    }
    
    /**
     * Reads the row's stored modedatacreater so the rebuilt shares use the real creator; if no row
     * has that id, the creator stays 1.
     */
    public void rebuildModeDataShareByUpdate(String tablename, int billid) {
        FormmodeUtil formmodeUtil = new FormmodeUtil();
        String formmodeidStr = formmodeUtil.getModeid4Tablename(tablename);
        int formmodeid = Integer.parseInt(formmodeidStr);
        
        int creater = 1; 
        RecordSet rs = new RecordSet();
        String sql = "select modedatacreater from " + tablename + " where id = " + billid;
        rs.execute(sql);
        if(rs.next()){
            creater = rs.getInt(1);
        }
        
        rebuildModeDataShareByUpdate(creater, formmodeid, billid);
    }
    
    public void rebuildModeDataShareByUpdate(int formmodeid, int billid) {
        FormmodeUtil formmodeUtil = new FormmodeUtil();
        // Same steps as the table-name variant, but the table name is looked up from the mode id;
        // formmodeid + "" turns 12 into "12" for that lookup.
        String tablename = formmodeUtil.getTableName4Modeid(formmodeid + "");
        
        int creater = 1; 
        RecordSet rs = new RecordSet();
        String sql = "select modedatacreater from " + tablename + " where id = " + billid;
        rs.execute(sql);
        if(rs.next()){
            creater = rs.getInt(1);
        }
        
        rebuildModeDataShareByUpdate(creater, formmodeid, billid);
    }
    
    public void rebuildModeDataShareByUpdate(int creater, int formmodeid, int billid) {
        ModeRightInfo modeRightInfo = new ModeRightInfo();
        modeRightInfo.rebuildModeDataShareByEdit(creater, formmodeid, billid);
        
        modeRightInfo.addDocShare(creater, formmodeid, billid);
    }
    
    /**
     * Passes the mode id string on unparsed; rebuildModeDataShareAll parses it, so an unmapped
     * table makes that call throw.
     */
    public void rebuildModeDataShareAllByTableName(String formmodeTable) {
        String formmodeid = formmodeUtil.getModeidName4Table(formmodeTable);
        rebuildModeDataShareAll(formmodeid);
    }
    public void rebuildModeDataShareAll(String formmodeid) {
        ModeRightInfo modeRightInfo = new ModeRightInfo();
        // No bill id is given here. The mode id is set on ModeRightInfo before resetModeRight,
        // which takes no arguments and so depends on that setting.
        modeRightInfo.setModeId(Integer.parseInt(formmodeid));
        
        modeRightInfo.resetModeRight();
    }
    
    /**
     * 为列表中尚未存在非默认共享的人员新增共享记录
     * @param shareNewList
     * @param formmodeid
     * @param billid
     */
    public void shareHrmIdsNotDefault(List<String> shareNewList, String formmodeid, int billid){
        int modeid;
        try{
            // A blank or non-numeric mode id ends the method silently; a null formmodeid also
            // lands in the catch, because trim throws.
            modeid = Integer.parseInt(formmodeid.trim());
        }catch(Exception e){
            return;
        }
        RecordSet rs = new RecordSet();
        String sql = "";
        List<Integer> listOld = new ArrayList<Integer>();
        
        // Holds the user ids that already have a non-default share of type 1 on this bill.
        sql = "select content from modeDataShare_" + modeid + " where type = 1 and isDefault = 0 and sourceid = ?";
        rs.executeQuery(sql, billid);
        while(rs.next()){
            listOld.add(rs.getInt(1));
        }
        
        // setid stays 0 when this bill has no set row with righttype 3; if there are several, the
        // first row returned is used.
        int setid = 0;
        sql = "select id from modedatashare_" + modeid + "_set where sourceid = " + billid + " and righttype = 3";
        rs.execute(sql);
        if(rs.next()){
            setid = rs.getInt(1);
        }
        
        sql = "insert into modeDataShare_" + modeid + "("
                + "sourceid, type, content, seclevel, sharelevel, "
                + "srcfrom, opuser, isDefault, setid, showlevel2"
                + ") values("
                +"?, ?, ?, ?, ?,"
                +"?, ?, ?, ?, ?"
                + ")";
        // A null or empty list inserts nothing, but the two reads above have already run.
        if(shareNewList != null && shareNewList.size() > 0){
            for(String hrmid : shareNewList){
                if(StringUtil.isNull(hrmid))continue;
                int hrmidInt = 0;
                try{
                    hrmid = hrmid.trim();
                    // Blank entries and entries that are not integers after trimming, such as
                    // "12a", are skipped without error; " 12 " becomes 12.
                    hrmidInt = Integer.parseInt(hrmid);
                }catch(NumberFormatException e){
                    continue;
                }
                // Skips users already in listOld; each insert is added to listOld, so a duplicate
                // id within shareNewList is shared once.
                if(listOld.contains(hrmidInt)){
                    continue;
                }else{
                    // The ten values are billid, type 1, the user id, seclevel 0, sharelevel 1,
                    // srcfrom 1, opuser 1, isDefault 0, the setid found above and showlevel2 0.
                    rs.executeUpdate(sql, new Object[]{billid, 1, hrmidInt, 0, 1,
                            
                            1, 1, 0, setid, 0});
                    listOld.add(hrmidInt);
                }
            }
        }
    }
}

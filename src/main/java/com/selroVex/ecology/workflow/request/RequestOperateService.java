/*
 * Moves workflow requests through the platform's own services, either as a given user or as a
 * fixed user with id 1. It can advance a request to its next node, reject it, recall it, force it
 * to archive, delete it and forward it. Most methods read request state from workflow_requestbase
 * and workflow_currentoperator through RecordSet, then hand the work to platform managers or
 * commands. The class has no fields, and every method builds its own RecordSet and helpers, so
 * calls do not depend on one another. flowNode, oaFlowNode and forwardFlow catch and print any
 * exception and return false instead of throwing.
 */
package com.selroVex.ecology.workflow.request;

import com.engine.workflow.cmd.monitor.DoArchivingCmd;
import com.engine.workflow.cmd.monitor.DoRepossessedCmd;
import com.selroVex.ecology.common.http.ServletRequestUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import weaver.conn.RecordSet;
import weaver.general.BaseBean;
import weaver.general.GCONST;
import weaver.general.TimeUtil;
import weaver.general.Util;
import weaver.hrm.User;
import weaver.hrm.resource.ResourceComInfo;
import weaver.share.ShareinnerInfo;
import weaver.soa.workflow.WorkFlowInit;
import weaver.workflow.monitor.Monitor;
import weaver.workflow.monitor.MonitorDTO;
import weaver.workflow.msg.PoppupRemindInfoUtil;
import weaver.workflow.request.MailAndMessage;
import weaver.workflow.request.RequestAddOpinionShareInfo;
import weaver.workflow.request.RequestAddShareInfo;
import weaver.workflow.request.RequestDeleteUtils;
import weaver.workflow.request.RequestManager;
import weaver.workflow.request.WFForwardManager;
import weaver.workflow.request.WFLinkInfo;
import weaver.workflow.workflow.RequestForceDrawBack;
import weaver.workflow.workflow.WfForceDrawBack;
import weaver.workflow.workflow.WfForceOver;
import weaver.workflow.workflow.WfFunctionManageUtil;
import weaver.workflow.workflow.WorkflowComInfo;

/**
 * Stateless facade over the platform workflow API; an instance can be shared, because every call
 * builds its own database cursor, user object and helper instances.
 */
public class RequestOperateService {

    /**
     * 流转工作流程
     *
     * @param requestid
     * @param userid
     * @param src
     * @return
     */
    public boolean flowNode(int requestid, int userid, String remark, String src) {
        // Stays false unless every lookup below finds a row and flowNextNode reports success.
        boolean flowflag = false;
        try {
            RecordSet rs = new RecordSet();
            WorkFlowInit wfi = new WorkFlowInit();
            WFLinkInfo wfli = new WFLinkInfo();

            // The stored procedure loads the request's base row. rs is reused by the later
            // queries, so every column needed from this row must be read before the next
            // executeSql.
            rs.executeProc("workflow_Requestbase_SByID", requestid + "");
            if (rs.next()) {

                String requestname = Util.null2String(rs.getString("requestname"));
                String requestlevel = Util.null2String(rs.getString("requestlevel"));
                int workflowid = Util.getIntValue(rs.getString("workflowid"), 0);

                // Asks for the node this user currently handles. A result below 1, such as 0 or
                // -1, falls back to the request's currentnodeid.
                int nodeid = wfli.getCurrentNodeid(requestid, userid, 1);
                // The node type is looked up before nodeid falls back. The request's
                // currentnodetype replaces it only when this lookup returns an empty string.
                String nodetype = wfli.getNodeType(nodeid);
                int currentnodeid = Util.getIntValue(rs.getString("currentnodeid"), 0);
                if (nodeid < 1) {
                    nodeid = currentnodeid;
                }

                String currentnodetype = Util.null2String(rs.getString("currentnodetype"));
                if (nodetype.equals("")) {
                    nodetype = currentnodetype;
                }


                // Reads the workflow definition row for the type, form id, isbill flag and message
                // type that RequestManager needs.
                rs.executeSql("select * from workflow_base where id=" + workflowid);
                if (rs.next()) {
                    String workflowtype = Util.null2String(rs.getString("workflowtype"));
                    int formid = Util.getIntValue(rs.getString("formid"));
                    int isbill = Util.getIntValue(rs.getString("isbill"));
                    String messageType = Util.null2String(rs.getString("messageType"));

                    int billid = -1;
                    // billid stays -1 when the workflow_base row has no billid value to read.
                    rs.executeSql("select billid from workflow_base where id=" + workflowid);
                    if (rs.next()) {
                        billid = Util.getIntValue(rs.getString("billid"));
                    }

                    // Only a pending row for this user (usertype 0, isremark 0) allows the flow.
                    // With no such row, nothing is submitted and false is returned.
                    rs.executeSql("select isremark,isreminded,preisremark,id,groupdetailid,nodeid from workflow_currentoperator where requestid=" + (requestid) + " and userid=" + userid + " and usertype=0 and isremark=0 order by id");

                    if (rs.next()) {
                        // RequestManager is filled with the request, workflow, form and node data
                        // gathered above, with isremark fixed at 0. flowNextNode then does the
                        // actual transition, and its result becomes the return value.
                        RequestManager rm = new RequestManager();
                        rm.setUser(wfi.getUser(userid));
                        rm.setSrc(src);
                        rm.setIscreate("");
                        rm.setRequestid(requestid);
                        rm.setWorkflowid(workflowid);
                        rm.setWorkflowtype(workflowtype);
                        rm.setIsremark(0);
                        rm.setFormid(formid);
                        rm.setIsbill(isbill);
                        rm.setBillid(billid);

                        rm.setNodeid(nodeid);
                        rm.setNodetype(nodetype);
                        rm.setRequestname(requestname);
                        rm.setRequestlevel(requestlevel);
                        rm.setRemark(remark);
                        rm.setMessageType(messageType);
                        flowflag = rm.flowNextNode();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading or flowing is printed here, and the method returns false.
            e.printStackTrace();
        }
        return flowflag;
    }

    public boolean oaFlowNode(int requestid, int userid, String remark, String src) {
        //通过反射调用系统RequestService中不可直接访问的FlowNode方法
        weaver.soa.workflow.request.RequestService requestService = new weaver.soa.workflow.request.RequestService();
        // Reflection is used because the platform RequestService's FlowNode cannot be called
        // directly from this class.
        Class requestServiceType = requestService.getClass();

        //要执行的方法名
        String methodName = "FlowNode";

        boolean result = false;
        try {
            // The lookup needs the exact parameter list (int, int, String, String, String). If the
            // signature differs, NoSuchMethodException is thrown, caught below, and the result is
            // false.
            Method method = requestServiceType.getDeclaredMethod(methodName, int.class, int.class, String.class
                    , String.class, String.class);
            // Needed because FlowNode is not public; without it, invoke throws
            // IllegalAccessException.
            method.setAccessible(true);
            // The empty fifth argument is passed on unchanged. The Boolean result is unboxed, so a
            // null return would throw inside the try and give false.
            result = (Boolean) method.invoke(requestService, requestid, userid, remark, src, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public boolean submitWF(int requestid, String remark, int userId) {
        // Submits as the named user, passing "submit" as the source tag to FlowNode.
        return oaFlowNode(requestid, userId, remark, "submit");
    }

    public boolean submitWF(int requestid, String remark) {
        // Submits once for each user currently at the node, in list order. Only the last call's
        // result is returned: for users [5, 8], where 5 succeeds and 8 fails, the method returns
        // false. An empty list returns false.
        List<Integer> list = new RequestService().getCurrentnodeUserId(requestid);
        boolean ret = false;
        for (int userId : list) {
            ret = oaFlowNode(requestid, userId, remark, "submit");
        }
        return ret;
    }


    //驳回
    public boolean reject(int requestid, int userid, String remark) {
        // Passes straight to the platform's reject handling and returns its result unchanged.
        weaver.soa.workflow.request.RequestService requestService = new weaver.soa.workflow.request.RequestService();
        return requestService.nextNodeByReject(requestid, userid, remark);
    }


    public void repossessed(int requestid) {
        RecordSet recordSet = new RecordSet();
        // The recall runs as user id 1 with login type 1. The same pair is passed to the purview
        // checks below.
        int sysUserOperateid = 1;
        int sysLogintype = 1;


        // The User is only built in memory, with uid, login type, type 0 and a display name. It is
        // not loaded from HR data.
        weaver.hrm.User user = new weaver.hrm.User();
        user.setUid(sysUserOperateid);
        user.setLogintype(sysLogintype + "");
        user.setType(0);
        user.setLastname("系统管理员");

        int userid = 0;
        int userType = 0;


        WfFunctionManageUtil wfFunctionManageUtil = new WfFunctionManageUtil();
        WfForceDrawBack wfForceDrawBack = new WfForceDrawBack();
        RequestForceDrawBack requestForceDrawBack = new RequestForceDrawBack();
        DoRepossessedCmd cmd = new DoRepossessedCmd();

        // A requestid of -1 is treated as "no request", and the method does nothing.
        if (requestid != -1) {
            ArrayList requestIds = new ArrayList();
            // Finds the operator to recall from. Only log entries of types 2, 0, 3 or e count, and
            // only when that operator also has a handled current-operator row: isremark 2,
            // preisremark 0 and a non-blank operatedate. The rows are grouped per operator and
            // sorted by their newest log id, so the first row is the most recent such operator.
            recordSet.executeSql("select max(logid), operator,operatortype from workflow_requestlog where requestid=" + (requestid) + " and (logtype='2' or logtype='0' or logtype='3' or logtype='e') and exists(select 1 from workflow_currentoperator where requestid=workflow_requestlog.requestid and userid=workflow_requestlog.operator and usertype=workflow_requestlog.operatortype and isremark='2' and preisremark='0' and operatedate is not null and operatedate>' ') group by operator,operatortype order by max(logid) desc");
            //step 管理员 收回
            if (recordSet.next()) {
                // operatortype falls back to 0 when it is not numeric.
                userid = Util.getIntValue(recordSet.getString("operator"));
                userType = Util.getIntValue(recordSet.getString("operatortype"), 0);
            }

            else {
                //判断被收回的用户
                recordSet.executeSql("select userid,usertype from workflow_currentoperator where requestid = " + requestid +
                        " and isremark = '2' and preisremark='0' and operatedate is not null and operatedate>' ' order by operatedate desc ,operatetime desc");
                // Fallback when no log entry matched: take the handled operator row with the
                // latest operatedate and operatetime. If this also finds nothing, userid and
                // userType stay 0.
                if (recordSet.next()) {
                    userid = recordSet.getInt("userid");
                    userType = recordSet.getInt("usertype");
                }
            }

            boolean hasPurview = false;
            // Requests for which isOldRequest returns 0 are checked per recalled operator. Any
            // other result uses the static check, which takes only the system user and the
            // request.
            if (RequestForceDrawBack.isOldRequest(requestid) == 0) {
                hasPurview = wfForceDrawBack.isHavePurview(requestid, sysUserOperateid, sysLogintype, userid, userType);
            } else {
                hasPurview = RequestForceDrawBack.isHavePurview(sysUserOperateid, requestid, true);
            }

            // Recall needs both the purview and haveOtherOperationRight. If either fails, nothing
            // is changed and no number is released.
            if (hasPurview && wfFunctionManageUtil.haveOtherOperationRight(requestid)) {

                // Only a result of 0 leads on to doForceDrawBack. That call receives a list
                // holding just this request and a synthetic servlet request carrying the system
                // user.
                int result = requestForceDrawBack.foreceDrawBack(user, requestid, true, userid, userType);
                if (result == 0) {
                    requestIds.add(requestid);

                    ServletRequestUtil servletRequestUtil = new ServletRequestUtil();
                    HttpServletRequest request = servletRequestUtil.getRequestHasUser(user);

                    wfForceDrawBack.doForceDrawBack(requestIds, request, null, userid, userType);
                }

                // Runs whenever purview passed, whatever foreceDrawBack returned. An empty info
                // map skips the number release. Otherwise, formid and workflowid are parsed from
                // the map's strings.
                Map workflowInfo = cmd.getWorkflowInfo(requestid+"");
                if (workflowInfo.size() > 0) {
                    cmd.releaseNumber(Util.getIntValue((String) workflowInfo.get("formid")), Util.getIntValue((String) workflowInfo.get("workflowid")));
                }
            }
        }

    }


    public void archivingOne(int requestid) {

        // Forced archiving of one request, acting as user id 1 with login type 1, built the same
        // way as in repossessed.
        int sysUserOperateid = 1;
        int sysLogintype = 1;


        weaver.hrm.User user = new weaver.hrm.User();
        user.setUid(sysUserOperateid);
        user.setLogintype(sysLogintype + "");
        user.setType(0);
        user.setLastname("系统管理员");

        RecordSet recordSet = new RecordSet();

        Monitor monitor = new Monitor();
        WfForceOver wfForceOver = new WfForceOver();


        boolean isForceOver = false;

        // Creator and workflow id are read by column position, so the order of the select list
        // must stay creater, workflowid.
        recordSet.execute("select creater,workflowid from workflow_requestbase where requestid = " + requestid);
        recordSet.next();


        // The creator id is kept as a string because getMonitorInfo takes string arguments.
        String creater = recordSet.getString(1);
        int workflowId = recordSet.getInt(2);


        // The monitor settings for user 1 against this creator and workflow decide whether a
        // forced finish is allowed.
        MonitorDTO monitorDTO = monitor.getMonitorInfo(user.getUID() + "", creater, workflowId + "");

        isForceOver = monitorDTO.getIsforceover();
        // Forces the request over only when the monitor allows it and isOver reports that it is
        // not already over. This keeps an archived request from being processed a second time.
        if (isForceOver && !wfForceOver.isOver(requestid)) {


            ArrayList<String> requestIds = new ArrayList<String>();
            requestIds.add(requestid + "");

            // doForceOver takes a list of request ids as strings; here it holds only this request.
            wfForceOver.doForceOver(requestIds, user);

            DoRepossessedCmd doRepossessedCmd = new DoRepossessedCmd();

            // After the forced finish, the workflow's number is released when getWorkflowInfo
            // returns data for the request.
            Map workflowInfo = doRepossessedCmd.getWorkflowInfo(requestid+"");
            if (workflowInfo.size() > 0) {
                doRepossessedCmd.releaseNumber(Util.getIntValue((String) workflowInfo.get("formid")), Util.getIntValue((String) workflowInfo.get("workflowid")));
            }

        }
    }


    /**
     * 以系统管理员身份归档流程
     *
     * @param multiRequestIds
     */
    public Map<String, Object> archiving(String multiRequestIds) {
        // Archives the comma-separated ids in one call, acting as user id 1. The command's result
        // map is returned unchanged.
        int sysUserOperateid = 1;
        int sysLogintype = 1;

        //以系统管理员身份操作
        weaver.hrm.User user = new weaver.hrm.User();
        user.setUid(sysUserOperateid);
        user.setLogintype(sysLogintype + "");
        user.setType(0);
        user.setLastname("系统管理员");

        ServletRequestUtil servletRequestUtil = new ServletRequestUtil();
        HttpServletRequest request = servletRequestUtil.getRequestHasUser(user);
        // The ids are written into the synthetic request's parameter map under multiRequestIds.
        // That map must therefore accept writes, or put throws here.
        request.getParameterMap().put("multiRequestIds", new String[]{multiRequestIds});
        DoArchivingCmd doArchivingCmd = new DoArchivingCmd();
        // No response object is passed; the command gets only the prepared request and the user.
        return doArchivingCmd.doArchiving(request, null, user);

    }

    /**
     * 不建议删除流程
     *
     * @param delReqIds
     * @param user
     * @param remark
     */
    @Deprecated
    public void deleteMonitorWF(String delReqIds, User user, String remark) {

        // Hands the whole id string, user and remark to the platform's monitor delete in one call.
        RequestDeleteUtils deleteUtils = new RequestDeleteUtils();
        deleteUtils.executeMonitorDelete(delReqIds, user, remark);
    }

    /**
     * 不建议删除流程
     *
     * @param delReqIds
     */
    @Deprecated
    public void deleteMonitorWF(String delReqIds, String remark) {

        //以系统管理员身份操作
        WorkFlowInit wfi = new WorkFlowInit();
        // Unlike the other system-user methods, this one loads user 1 through WorkFlowInit rather
        // than building a User in memory.
        int userId = 1;
        User user = wfi.getUser(userId);

        deleteMonitorWF(delReqIds, user, remark);
    }

    public Map<String, Object> deleteWF(String multiRequestIds, User user) {
        Map<String, Object> returnMap = new HashMap<String, Object>();

        // Splits on commas without trimming. Each piece that parses to a positive int is deleted.
        // Pieces such as " 7", "x" or "0" leave requestid at 0 and are skipped.
        String[] requestidArr = multiRequestIds.split(",");
        weaver.soa.workflow.request.RequestService requestService = new weaver.soa.workflow.request.RequestService();
        for (String requestidStr : requestidArr) {

            int requestid = 0;
            try {
                // A failed parse is swallowed on purpose, so one bad id does not stop the others.
                requestid = Integer.parseInt(requestidStr);
            } catch (NumberFormatException e) {
            }
            if (requestid > 0) {
                // Results are keyed by the original piece. For "12,x,0,7", the keys are "12" and
                // "7", and a repeated id keeps only its last result.
                returnMap.put(requestidStr, requestService.deleteRequest(requestid));
            }
        }

        return returnMap;
    }

    public Map<String, Object> deleteWF(String multiRequestIds) {
        // Builds the same in-memory system user, id 1 with login type 1, as the archiving methods,
        // then deletes through the two-argument overload.
        int sysUserOperateid = 1;
        int sysLogintype = 1;

        //以系统管理员身份操作
        weaver.hrm.User user = new weaver.hrm.User();
        user.setUid(sysUserOperateid);
        user.setLogintype(sysLogintype + "");
        user.setType(0);
        user.setLastname("系统管理员");

        // The built user is handed on to the two-argument deleteWF.
        return deleteWF(multiRequestIds, user);

    }


    /**
     * 流程转发
     *
     * @param requestid      流程id
     * @param forwardoperator 转发操作人ID
     * @param recipients
     * @param remark
     * @param clientip
     * @return
     */
    public boolean forwardFlow(int requestid, int forwardoperator, String recipients, String remark, String clientip) {
        // Becomes true only after the log entry, the sharing and the last-operator update have
        // run. It stays false when the forwarder has no operator row on the request or when
        // anything throws.
        boolean forwardflag = false;
        try {

            RecordSet rs = new RecordSet();
            WorkFlowInit wfi = new WorkFlowInit();
            WFLinkInfo wfli = new WFLinkInfo();
            WFForwardManager wffm = new WFForwardManager();
            WorkflowComInfo wfc = new WorkflowComInfo();
            ResourceComInfo rci = new ResourceComInfo();
            PoppupRemindInfoUtil popiu = new PoppupRemindInfoUtil();
            RequestAddShareInfo rasi = new RequestAddShareInfo();
            MailAndMessage sendmail = new MailAndMessage();
            RequestAddOpinionShareInfo raosi = new RequestAddOpinionShareInfo();


            //查询发送转发用户的信息，接收，转发
            User user = wfi.getUser(forwardoperator);
            BaseBean basebean = new BaseBean();
            // A non-empty ecology.changestatus setting turns on the viewtype update after the
            // recipients are added.
            String ifchangstatus = Util.null2String(basebean.getPropValue(GCONST.getConfigFile(), "ecology.changestatus"));

            // Every stored-procedure call below joins its parameters with this platform separator
            // character, in a fixed order.
            char flag = Util.getSeparator();
            String para = "";
            String usertype = "0";
            int userid = forwardoperator;

            String logintype = "1";

            String operatortype = "0";
            int requestLogId = -1;
            String signdocids = "";
            String signworkflowids = "";

            Calendar today = Calendar.getInstance();
            // Builds zero-padded yyyy-MM-dd and HH:mm:ss strings; Calendar.MONTH counts from 0,
            // hence the +1. For example, 9:05:03 becomes "09:05:03". These strings are compared as
            // text in the agent query below.
            String CurrentDate = Util.add0(today.get(Calendar.YEAR), 4) + "-" +
                    Util.add0(today.get(Calendar.MONTH) + 1, 2) + "-" +
                    Util.add0(today.get(Calendar.DAY_OF_MONTH), 2);
            String CurrentTime = Util.add0(today.get(Calendar.HOUR_OF_DAY), 2) + ":" +
                    Util.add0(today.get(Calendar.MINUTE), 2) + ":" +
                    Util.add0(today.get(Calendar.SECOND), 2);

            // The starting node guess, replaced below by the base row's currentnodeid when it is
            // below 1, and then by a matching operator row's node.
            int nodeid = wfli.getCurrentNodeid(requestid, userid, 1);

            int workflowid = 0;
            String requestname = "";
            String workflowtype = "";

            int wfcurrrid = 0;

            //根据请求ID查询数据workflow_Requestbase
            rs.executeProc("workflow_Requestbase_SByID", requestid + "");
            if (rs.next()) {
                requestname = Util.null2String(rs.getString("requestname"));
                workflowid = Util.getIntValue(rs.getString("workflowid"), 0);
                //查询currentnodeid当前节点
                int currentnodeid = Util.getIntValue(rs.getString("currentnodeid"), 0);
                // The same fallback as in flowNode: an invalid node id is replaced by the
                // request's current node.
                if (nodeid < 1) nodeid = currentnodeid;
                workflowtype = wfc.getWorkflowtype("" + workflowid);
            }

            //根据用户ID、请求ID查询数据workflow_currentoperator
            rs.executeSql("select isremark,isreminded,preisremark,id,groupdetailid,nodeid from workflow_currentoperator where requestid=" + (requestid) + " and userid=" + userid + " and usertype=" + usertype + " order by isremark,id");
            // Rows come sorted by isremark, then id. wfcurrrid keeps the id of the last row
            // visited. The loop stops at the first row whose isremark is 0, 1, 5, 7, 8 or 9 and
            // takes that row's node. With no rows at all, wfcurrrid stays 0.
            while (rs.next()) {

                String isremark = Util.null2String(rs.getString("isremark"));
                wfcurrrid = Util.getIntValue(rs.getString("id"));
                int tmpnodeid = Util.getIntValue(rs.getString("nodeid"));

                //取isremark为0、1、5、7、8、9的记录所在节点作为当前节点
                if (isremark.equals("1") || isremark.equals("5") || isremark.equals("7") || isremark.equals("9") || isremark.equals("8") || isremark.equals("0")) {
                    // The node of this active row replaces the earlier guess. All new operator
                    // rows and the log entry below are written against it.
                    nodeid = tmpnodeid;
                    break;
                }
            }


            // Without an operator row for the forwarder, nothing is inserted or logged, and false
            // is returned.
            if (wfcurrrid > 0) {
                ArrayList resourceids = new ArrayList();
                ArrayList agenterids = new ArrayList();
                String resourceid = "";
                int i = 0;
                // An empty recipient string adds nobody, but the log entry and updates below still
                // run. A null string throws, and the method returns false.
                if (!recipients.equals("")) {
                    String[] tmpids = Util.TokenizerString2(recipients, ",");
                    //只接受数字形式的人员ID，避免拼接到SQL中
                    for (int m = 0; m < tmpids.length; m++) {
                        // Only entries made of an optional minus sign and digits are kept, so each
                        // recipient id can be placed straight into the SQL below; for example "12,
                        // abc,-3" keeps "12" and "-3". The kept entry is stored trimmed.
                        if (tmpids[m] != null && tmpids[m].trim().matches("-?\\d+")) resourceids.add(tmpids[m].trim());
                    }
                }

                //文档共享内容接收人ID
                ArrayList rightResourceidList = new ArrayList();
                // Collects every user already on the request who is not a recipient. These users
                // later receive document shares.
                rs.execute("select distinct userid from workflow_currentoperator where usertype=0 and requestid=" + requestid);
                while (rs.next()) {
                    int userid_tmp = Util.getIntValue(rs.getString("userid"), 0);
                    if (!resourceids.contains("" + userid_tmp)) {
                        rightResourceidList.add("" + userid_tmp);
                    }
                }


                String tempHrmIds = "";
                String agentSQL = "";
                //代理涉及到的相关参数
                boolean isbeAgent = false;
                String agenterId = "";
                String beginDate = "";
                String beginTime = "";
                String endDate = "";
                String endTime = "";
                String currentDate = "";
                String currentTime = "";
                String agenttype = "";

                // Each recipient's showorder is recalculated from the current maximum, so
                // consecutive inserts get 4, then 5, after a maximum of 3.
                int showorder = 1;
                for (i = 0; i < resourceids.size(); i++) {

                    int beForwardId = 0; //转发给的id

                    isbeAgent = false;

                    resourceid = (String) resourceids.get(i);


                    // A recipient who already holds an active row (isremark 0, 1, 5 or 7) gets no
                    // new row. beForwardId then stays 0, but the reminder and SaveForward still
                    // run.
                    String selectsql = "select isremark,id from workflow_currentoperator where requestid=" + requestid + " and isremark in('0','1','5','7') and userid=" + resourceid + " and usertype=0 order by isremark";
                    rs.executeSql(selectsql);
                    boolean isexist = false;
                    if (rs.next()) {
                        isexist = true;
                    }
                    //获取当前节点下一个showorder值
                    rs.executeSql("select max(showorder) as maxshow from workflow_currentoperator where nodeid = " + nodeid + " and isremark in ('0','1','4') and requestid = " + requestid);
                    // The next showorder is one more than the largest at this node among rows with
                    // isremark 0, 1 or 4.
                    if (rs.next()) {
                        showorder = rs.getInt("maxshow") + 1;
                    }
                    //判断要被附送的人是否设置了代理
                    agentSQL =
                            " select * from workflow_Agent where workflowId=" + workflowid + " and beagenterId=" + resourceid + " and agenttype = '1' "
                                    + " and ( ( (endDate = '" + CurrentDate + "' and (endTime='' or endTime is null))"
                                    + " or (endDate = '" + CurrentDate + "' and endTime > '" + CurrentTime + "' ) ) "
                                    + " or endDate > '" + CurrentDate + "' or endDate = '' or endDate is null)"
                                    + " and ( ( (beginDate = '" + CurrentDate + "' and (beginTime='' or beginTime is null))"
                                    + " or (beginDate = '" + CurrentDate + "' and beginTime < '" + CurrentTime + "' ) ) "
                                    + " or beginDate < '" + CurrentDate + "' or beginDate = '' or beginDate is null)";

                    // Looks for an agent of type 1 whose period covers the current moment. An
                    // empty or null begin or end counts as open. Only the first matching row is
                    // used.
                    rs.execute(agentSQL);
                    if (rs.next()) {
                        isbeAgent = true;
                        agenterId = rs.getString("agenterId");
                        beginDate = rs.getString("beginDate");
                        beginTime = rs.getString("beginTime");
                        endDate = rs.getString("endDate");
                        endTime = rs.getString("endTime");
                        currentDate = TimeUtil.getCurrentDateString();
                        currentTime = TimeUtil.getCurrentTimeString().substring(11, 19);
                        agenttype = rs.getString("agenttype");

                        // Agents are collected so that they are added to sharing and mail once the
                        // loop ends.
                        agenterids.add(agenterId);
                    }


                    //如果workflow_Currentoperator中不存在需要附送的数据时候需要插入数据
                    if (!isexist) {

                        //资源被不同人代理时候就附送两次，资源自己和代理
                        if (isbeAgent) {
                            //插入要被附送的代理记录

                            para = "" + requestid + flag + resourceid + flag + "0" + flag + workflowid + flag + workflowtype + flag +
                                    usertype + flag + "2" + flag + nodeid + flag + agenterId + flag + "1" + flag + showorder + flag + "-1";
                            // With an agent, two rows are inserted. The recipient gets "2", with
                            // the agent's id and flag "1" in the slots the plain case fills with
                            // -1 and "0". The agent then gets "1", with the recipient's id and
                            // flag "2".
                            rs.executeProc("workflow_CurrentOperator_I", para);

                            // The agent's row carries "1", the same value used for plain
                            // recipients, so the id lookup below finds the agent's row rather than
                            // the recipient's.
                            para = "" + requestid + flag + agenterId + flag + "0" + flag + workflowid + flag + workflowtype + flag +
                                    usertype + flag + "1" + flag + nodeid + flag + resourceid + flag + "2" + flag + showorder + flag + "-1";
                            rs.executeProc("workflow_CurrentOperator_I", para);
                            // Picks the newest matching row by id, so an older row of the same
                            // user, node and showorder is not taken.
                            agentSQL = "select id from workflow_CurrentOperator where requestid=" + requestid + " and userid=" + agenterId + " and usertype=" + usertype + " and isremark='1' and nodeid=" + nodeid + " and showorder=" + showorder + " order by id desc";
                        } else {
                            //插入要被附送的人记录
                            para = "" + requestid + flag + resourceid + flag + "0" + flag + workflowid + flag + workflowtype + flag +
                                    usertype + flag + "1" + flag + nodeid + flag + -1 + flag + "0" + flag + showorder + flag + "-1";
                            // Without an agent, one row is inserted with "1", -1 and "0", and the
                            // lookup targets the recipient.
                            rs.executeProc("workflow_CurrentOperator_I", para);
                            agentSQL = "select id from workflow_CurrentOperator where requestid=" + requestid + " and userid=" + resourceid + " and usertype=" + usertype + " and isremark='1' and nodeid=" + nodeid + " and showorder=" + showorder + " order by id desc";
                        }
                        //查询刚插入的记录的ID
                        rs.execute(agentSQL);
                        // beForwardId becomes the id of the row just inserted. SaveForward uses it
                        // to link the forward to the new row.
                        if (rs.next()) {
                            beForwardId = rs.getInt("id");
                        }
                    }

                    // Builds the recipient text for the log, such as "A,B->C,", where B is a
                    // recipient and C is B's agent. Each entry ends with a comma.
                    if (!isbeAgent) {
                        tempHrmIds += Util.toScreen(rci.getResourcename(resourceid), user.getLanguage()) + ",";
                    } else { //如果被附送的用户设置了代理的话则显示“被附送代理人->附送代理人”的形式
                        tempHrmIds += Util.toScreen(rci.getResourcename(resourceid), user.getLanguage()) + "->" + Util.toScreen(rci.getResourcename(agenterId), user.getLanguage()) + ",";
                    }

                    //插入信息提醒
                    if (isbeAgent) {
                        // The pop-up reminder goes to the agent instead of the recipient.
                        // resourceid can be parsed because the filter above kept only digit
                        // strings.
                        popiu.insertPoppupRemindInfo(Integer.parseInt(agenterId), 0, "0", requestid, requestname);
                    } else {
                        popiu.insertPoppupRemindInfo(Integer.parseInt(resourceid), 0, "0", requestid, requestname);
                    }
                    // Records the forward from the forwarder's row wfcurrrid to the new row.
                    // beForwardId is 0 when the recipient already had an active row.
                    wffm.SaveForward(requestid, wfcurrrid, beForwardId);

                } //for

                // Agents are appended only after the loop, so they get sharing and mail but no
                // rows or log text of their own.
                for (i = 0; i < agenterids.size(); i++) {
                    resourceids.add(agenterids.get(i));
                }


                String isfeedback = "";
                String isnullnotfeedback = "";
                //查询流程节点信息
                rs.executeSql("select isfeedback,isnullnotfeedback from workflow_flownode where workflowid=" + workflowid + " and nodeid=" + nodeid);

                // Missing node settings leave both flags empty, which skips the viewtype update
                // below.
                if (rs.next()) {
                    isfeedback = Util.null2String(rs.getString("isfeedback"));
                    isnullnotfeedback = Util.null2String(rs.getString("isnullnotfeedback"));

                }
                if (!ifchangstatus.equals("")) {

                    //当转发提交的意见不为空，而且流程节点设置必填转发意见，或者不为空直接转发时修改转发人视图类型
                    if (isfeedback.equals("1") && ((isnullnotfeedback.equals("1") && !Util.replace(remark, "\\<script\\>initFlashVideo\\(\\)\\;\\<\\/script\\>", "", 0, false).equals("")) || !isnullnotfeedback.equals("1"))) {
                        // Changes only rows of other users that have needwfback 1 and viewtype -2,
                        // setting their viewtype to -1. The forwarder's own rows are excluded by
                        // userid.
                        rs.executeSql("update workflow_currentoperator set viewtype =-1  where needwfback='1' and requestid=" + requestid + " and userid<>" + userid + " and viewtype=-2");
                    }
                }

                // The forwarder's first row at this node, ordered by showorder and then receive
                // date and time, supplies the showorder and agent relation used in the log entry.
                rs.executeSql("select * from workflow_currentoperator where userid = " + userid + " and nodeid = " + nodeid + " and isremark in ('0','1','4') and requestid = " + requestid + " order by showorder,receivedate,receivetime");
                int tempagentorbyagentid = -1;
                int tempagenttype = 0;
                //当前处理人为代理情况的话，记代理人和被代理人的关系
                if (rs.next()) {
                    showorder = rs.getInt("showorder");//获取showorder的值
                    tempagentorbyagentid = rs.getInt("agentorbyagentid");
                    tempagenttype = rs.getInt("agenttype");
                    // A negative agenttype is stored as 0 in the log.
                    if (tempagenttype < 0) {
                        tempagenttype = 0;
                    }
                }
                String currentnodetype = "";
                rs.executeSql("select currentnodetype from workflow_requestbase where requestid= " + requestid);
                if (rs.next()) {
                    currentnodetype = rs.getString("currentnodetype");
                    // When currentnodetype is "3", the agent relation is cleared for the log, and
                    // the last-operator update below leaves the date and time untouched.
                    if (currentnodetype.equals("3")) {
                        tempagentorbyagentid = -1;
                        tempagenttype = 0;
                    }
                }
                String annexdocids = "";
                String Procpara = "";
                // Log type "7" is written with the recipient text trimmed. trim removes only
                // whitespace, so "A,B," keeps its trailing comma.
                Procpara = "" + requestid + flag + workflowid + flag + nodeid + flag + "7" + flag + CurrentDate + flag + CurrentTime + flag + userid
                        + flag + remark + flag + clientip+flag+operatortype+flag+"0" + flag + tempHrmIds.trim() + flag + tempagentorbyagentid + flag + tempagenttype + flag + showorder + flag + annexdocids + flag + requestLogId + flag + signdocids + flag + signworkflowids;
                rs.executeProc("workflow_RequestLog_Insert", Procpara);

                // Splits the attachment document ids for the sharing loop that follows.
                String[] docids = Util.TokenizerString2(annexdocids, ",");
                int cx = 0;
                //文档共享
                for (; i < docids.length; i++) {
                    int docid_tmp = Util.getIntValue(docids[cx]);
                    for (int bx = 0; bx < rightResourceidList.size(); bx++) {
                        int rightResourceid_tmp = Util.getIntValue((String) rightResourceidList.get(bx), 0);
                        // Each share runs in its own try, so one failed AddShare is printed and
                        // the remaining users are still processed.
                        try {
                            ShareinnerInfo shareInfo = new ShareinnerInfo();
                            shareInfo.AddShare(docid_tmp, 1, rightResourceid_tmp, 10, 1, 1, rightResourceid_tmp, "ShareinnerDoc", 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //对流程相关人员附加共享
                rasi.addShareInfo("" + requestid, resourceids);
                // 对提交意见、签字意见涉及人力资源附加共享
                raosi.processOpinionRemarkResourcesShare(workflowid, "" + requestid, resourceids, user, nodeid);

                //更新requestbase表最后处理人
                if (currentnodetype.equals("3")) {
                    // For currentnodetype "3", only the last operator and its type are updated;
                    // the date and time stay as they were.
                    rs.executeSql("update workflow_requestbase set lastoperator=" + userid + ",lastoperatortype=" + usertype + " where requestid=" + requestid);
                } else {
                    rs.executeSql("update workflow_requestbase set lastoperator=" + userid + ",lastoperatortype=" + usertype + ",lastoperatedate='" + CurrentDate + "',lastoperatetime='" + CurrentTime + "' where requestid=" + requestid);
                }
                // Set before mail is sent, so a failure in mail or messaging does not change the
                // result.
                forwardflag = true;

                try {
                    // Mail and messages go to all recipients plus the collected agents. Any
                    // failure is printed and ignored here.
                    sendmail.sendMailAndMessage(requestid, resourceids, user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return forwardflag;
    }

}

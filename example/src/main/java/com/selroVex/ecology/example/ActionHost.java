/*
 * Runs a workflow Action outside the engine: it loads the class named by the first argument and
 * the request whose id is the second, applies each later name=value argument, then prints what
 * execute returns. A nextnodeid pair sets the request manager's next node; any other name goes to
 * the action's one-String setter.
 */
package com.selroVex.ecology.example;

import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.RequestInfo;
import weaver.soa.workflow.request.RequestService;

/**
 * 示例：作为流程引擎调用节点上配置的Action
 * 参数：Action类名 requestid [属性名=值 ...]，nextnodeid=下一节点id
 */
public class ActionHost {

	public static void main(String[] args) throws Exception {
		Action action = (Action) Class.forName(args[0]).newInstance();
		RequestInfo requestInfo = new RequestService().getRequest(Integer.parseInt(args[1]));
		if (requestInfo == null) {
			System.out.println("requestid " + args[1] + " not found");
			return;
		}
		for (int i = 2; i < args.length; i++) {
			// An argument with no '=' makes indexOf return -1, so substring throws; the value may
			// itself contain '=' because only the first one splits.
			String name = args[i].substring(0, args[i].indexOf('='));
			String value = args[i].substring(args[i].indexOf('=') + 1);
			if ("nextnodeid".equals(name)) {
				requestInfo.getRequestManager().setNextNodeid(Integer.parseInt(value));
			} else {
				// For example, docfieldname=WdId calls setDocfieldname("WdId").
				String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
				action.getClass().getMethod(setter, String.class).invoke(action, value);
			}
		}
		System.out.println(args[0] + ".execute -> " + action.execute(requestInfo));
	}
}

/** Stand-in for the host's weaver.interfaces.workflow.action.Action: a step the workflow engine runs on a request. */
package weaver.interfaces.workflow.action;

import weaver.soa.workflow.request.RequestInfo;

public interface Action {

	String execute(RequestInfo requestInfo);
}

/** Stand-in for the host's weaver.docs.docs.DocComInfo: the document cache, whose refresh is logged. */
package weaver.docs.docs;

import weaver.general.BaseBean;

public class DocComInfo extends BaseBean {

	public void updateCache(String id) {
		writeLog("DocComInfo.updateCache docid=" + id);
	}
}

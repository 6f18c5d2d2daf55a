/** Stand-in for the host's weaver.share.ShareinnerInfo: adding an inner share is only logged. */
package weaver.share;

import weaver.general.BaseBean;

public class ShareinnerInfo extends BaseBean {

	/** Logged with its arguments; answers true. */
	public boolean AddShare(int sourceid, int type, int content, int seclevel, int sharelevel, int srcfrom, int opuser,
			String tablename, int flag) {
		writeLog("AddShare sourceid=" + sourceid + " type=" + type + " content=" + content + " seclevel=" + seclevel
				+ " sharelevel=" + sharelevel + " srcfrom=" + srcfrom + " opuser=" + opuser + " tablename=" + tablename
				+ " flag=" + flag);
		return true;
	}
}

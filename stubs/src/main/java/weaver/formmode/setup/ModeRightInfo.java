/**
 * Stand-in for the host's weaver.formmode.setup.ModeRightInfo: a mode record's default share rows
 * in modeDataShare_&lt;modeid&gt; (isDefault 1), one for the record's creator.
 */
package weaver.formmode.setup;

import weaver.conn.RecordSet;
import weaver.general.BaseBean;

public class ModeRightInfo extends BaseBean {

	private boolean newRight;
	private int modeId;

	public void setNewRight(boolean newRight) {
		this.newRight = newRight;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public void editModeDataShare(int creater, int modeid, int billid) {
		rebuildModeDataShareByEdit(creater, modeid, billid);
	}

	/** Replaces the bill's default share rows by one for the creater. */
	public void rebuildModeDataShareByEdit(int creater, int modeid, int billid) {
		RecordSet rs = new RecordSet();
		rs.executeUpdate("delete from modeDataShare_" + modeid + " where sourceid = ? and isDefault = 1", billid);
		rs.executeUpdate("insert into modeDataShare_" + modeid + "(sourceid, type, content, sharelevel, isDefault)"
				+ " values(?, 1, ?, 1, 1)", billid, creater);
	}

	/** Rebuilds the default shares of every record of the mode set by setModeId. */
	public void resetModeRight() {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select t.tablename from modeinfo m, workflow_bill t where m.formid = t.id and m.id = ?", modeId);
		if (!rs.next()) {
			return;
		}
		rs.execute("select id, modedatacreater from " + rs.getString(1));
		while (rs.next()) {
			rebuildModeDataShareByEdit(rs.getInt(2), modeId, rs.getInt(1));
		}
	}

	public void addDocShare(int creater, int modeid, int billid) {
		writeLog("ModeRightInfo.addDocShare creater=" + creater + " modeid=" + modeid + " billid=" + billid + " newRight=" + newRight);
	}
}

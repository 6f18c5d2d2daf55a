/** Stand-in for the host's weaver.docs.docs.DocViewer: adds a document's default share, for its creator. */
package weaver.docs.docs;

import weaver.conn.RecordSet;

public class DocViewer {

	public void setDocShareByDoc(String docid) {
		RecordSet rs = new RecordSet();
		rs.executeUpdate("insert into docshare(docid, sharetype, userid, sharelevel)"
				+ " select id, 1, doccreaterid, 1 from docdetail where id = ?", docid);
	}
}

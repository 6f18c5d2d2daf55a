/*
 * Checks, against the database reached through RecordSet, that DocPowerService.docPowerDelete
 * resets each listed document's shares to a single share for its creator and removes its
 * shareinnerdoc rows. It also checks that moveFile puts a document into another category.
 */
package com.selroVex.ecology.doc.utils;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import weaver.conn.RecordSet;

public class DocPowerServiceTest {

	@Test
	public void sharesResetToTheDefaultAndDocumentMoved() {
		RecordSet rs = new RecordSet();
		for (int doc = 3010; doc <= 3011; doc++) {
			// Creator ids are doc - 3000, so 3010 gets creator 10 and 3011 gets 11. Both documents
			// also get a share for user 99, which the reset has to drop.
			rs.executeUpdate("insert into docdetail(id,seccategory,doccreaterid) values(?,3010,?)", doc, doc - 3000);
			rs.executeUpdate("insert into docshare(docid,sharetype,userid,sharelevel) values(?,1,99,2)", doc);
			rs.executeUpdate("insert into shareinnerdoc(sourceid,type,content) values(?,1,99)", doc);
		}
		assertTrue(DocPowerService.docPowerDelete(Arrays.asList(3010, 3011)));
		rs.executeQuery("select docid,userid from docshare where docid in (3010,3011) order by docid");
		String shares = "";
		while (rs.next()) {
			shares += rs.getString(1) + ":" + rs.getString(2) + " ";
		}
		// One creator share per document is left, and the shares for 99 are gone.
		assertEquals("3010:10 3011:11 ", shares);
		rs.executeQuery("select count(*) from shareinnerdoc where sourceid in (3010,3011)");
		rs.next();
		assertEquals(0, rs.getInt(1));

		// moveFile takes the target category first and the document id second, so 3011 becomes the
		// only document in category 3012.
		assertTrue(new DocPowerService().moveFile(3012, 3011));
		rs.executeQuery("select id from docdetail where seccategory = 3012");
		assertTrue(rs.next());
		assertEquals(3011, rs.getInt(1));
		assertFalse(rs.next());
	}
}

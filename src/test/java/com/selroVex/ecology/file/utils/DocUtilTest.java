/*
 * Tests DocUtil.getImagefileid4Docid, which turns a comma list of document ids into a comma list
 * of their attachment file ids. It also tests the CatalogUtil helpers that strip or add leading
 * and trailing path separators.
 */
package com.selroVex.ecology.file.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import weaver.conn.RecordSet;

public class DocUtilTest {

	@Test
	public void attachmentIdsOfDocuments() {
		new RecordSet().execute("insert into docimagefile(docid,imagefileid) values(3040,3040),(3041,3041),(3041,3042)");
		// A space after a comma is accepted, and the order of the result is not fixed, which is
		// why the ids are sorted.
		String[] ids = DocUtil.getImagefileid4Docid("3040, 3041").split(",");
		Arrays.sort(ids);
		assertEquals("[3040, 3041, 3042]", Arrays.toString(ids));
		// An unknown id, a blank string and an id list with extra SQL text all give an empty
		// string.
		assertEquals("", DocUtil.getImagefileid4Docid("3998"));
		assertEquals("", DocUtil.getImagefileid4Docid(" "));
		assertEquals("", DocUtil.getImagefileid4Docid("3040) or (1=1"));
	}

	@Test
	public void pathHelpers() {
		assertEquals("a/b", CatalogUtil.removeStartAndEnd4Linux("/a/b/"));
		assertEquals("/a/b/", CatalogUtil.fillStartAndEnd4Linux("a/b"));
		assertEquals("/a/", CatalogUtil.fillStartAndEnd4Linux("/a/"));
		assertEquals("a\\b", CatalogUtil.removeStartAndEnd4Windows("\\a\\b\\"));
		assertEquals("\\a\\", CatalogUtil.fillStartAndEnd4Windows("a"));
		// removeStart and fillEnd work with the platform separator, so the input is built from
		// File.separator.
		assertEquals("a" + java.io.File.separator, CatalogUtil.fillEnd(CatalogUtil.removeStart(java.io.File.separator + "a")));
		// fillStart passes null through as null.
		assertNull(CatalogUtil.fillStart(null));
	}
}

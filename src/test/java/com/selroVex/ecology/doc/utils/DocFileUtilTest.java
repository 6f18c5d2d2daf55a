/*
 * Checks DocFileUtil reading attachments stored as attach writes them: plain, zipped with the file
 * as the first entry, or AES-encrypted with a key from the row's aescode. It then covers
 * attachment lookups by document, by a list of documents and by workflow request. It also covers
 * the empty answers for missing files and for ids that are not plain numbers.
 */
package com.selroVex.ecology.doc.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weaver.conn.RecordSet;

public class DocFileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// ">>>" encodes to "Pj4+", so the URL-encoded form differs from the plain one
	static final byte[] DATA = "附件>>>?".getBytes(java.nio.charset.StandardCharsets.UTF_8);

	/** Writes DATA as the host stores an attachment (zipped: first entry; AES: the stand-in's key) and adds its rows. */
	public static void attach(File dir, int id, int docid, String name, boolean zip, String aescode) throws Exception {
		byte[] data = DATA;
		if (aescode != null) {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key is the first 16 bytes of the SHA-256 of aescode's UTF-8 bytes, giving
			// AES-128 in ECB mode with PKCS5 padding.
			byte[] key = MessageDigest.getInstance("SHA-256").digest(aescode.getBytes("UTF-8"));
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
			data = c.doFinal(data);
		}
		// The file is named f plus the attachment id inside the given folder, and its path is
		// stored as filerealpath.
		File f = new File(dir, "f" + id);
		OutputStream out = new FileOutputStream(f);
		if (zip) {
			out = new ZipOutputStream(out);
			((ZipOutputStream) out).putNextEntry(new ZipEntry(name));
		}
		out.write(data);
		// Closing the zip stream also finishes the entry and the archive.
		out.close();
		RecordSet rs = new RecordSet();
		rs.executeUpdate("insert into imagefile(imagefileid,imagefilename,imagefiletype,filerealpath,iszip,isencrypt,isaesencrypt,aescode,filesize)"
				+ " values(?,?,'application/x-test',?,?,0,?,?,?)", id, name, f.getPath(), zip ? 1 : 0, aescode == null ? 0 : 1, aescode, DATA.length);
		// Links the attachment to its document.
		rs.executeUpdate("insert into docimagefile(docid,imagefileid,imagefilename) values(?,?,?)", docid, id, name);
	}

	@Test
	public void bytesAndBase64OfPlainZippedAndEncryptedFiles() throws Exception {
		attach(tmp.getRoot(), 3001, 3001, "a.txt", false, null);
		attach(tmp.getRoot(), 3002, 3001, "b.txt", true, null);
		attach(tmp.getRoot(), 3003, 3002, "c.txt", false, "k3003");
		DocFileUtil util = new DocFileUtil();
		String base64 = Base64.getEncoder().encodeToString(DATA);
		// The id with a leading space must still resolve, so ids are trimmed.
		for (String id : new String[] { "3001", " 3002", "3003" }) {
			ImagefileVo vo = util.getVoByImagefileid(id);
			assertArrayEquals(id, DATA, util.getFileBytes(vo));
			assertEquals(base64, util.getFileBase64(vo));
			// Checked against the JDK encoder, which turns '+' and '/' into percent escapes.
			assertEquals(URLEncoder.encode(base64, "UTF-8"), util.getFileBase64URLEncoder(vo));
		}
	}

	@Test
	public void attachmentsByDocumentAndRequest() throws Exception {
		attach(tmp.getRoot(), 3004, 3004, "d.txt", false, null);
		attach(tmp.getRoot(), 3005, 3005, "e.txt", true, null);
		attach(tmp.getRoot(), 3006, 3005, "f.txt", false, null);
		// Adds the document row that ties document 3005 to workflow values 3005 and 3006.
		new RecordSet().executeUpdate("insert into docdetail(id,fromworkflow,approverequestid) values(3005,3005,3006)");
		DocFileUtil util = new DocFileUtil();
		assertEquals("d.txt", util.getDoc("3004").getImagefilename());
		List<ImagefileVo> docs = util.getDocs("3004, 3005");
		// Two ids with a space after the comma give three attachments: one of 3004 and both of
		// 3005, and the last carries docid 3005.
		assertEquals(3, docs.size());
		assertEquals("3005", docs.get(2).getDocid());
		assertEquals("3005", util.getWorkflowToDoc("3005").getDocid());
		// Request 3006 reaches both attachments of document 3005.
		assertEquals(2, util.getRequestDocs("3006").size());
		assertNull(util.getWorkflowToDoc("3999"));
		// An id carrying extra SQL text gives null, the same as an unknown id.
		assertNull(util.getWorkflowToDoc("3005 or 1=1"));
	}

	@Test
	public void missingFilesAndBadIdsGiveEmptyAnswers() {
		// The row points at a path that does not exist.
		new RecordSet().executeUpdate("insert into imagefile(imagefileid,imagefilename,filerealpath,iszip) values(3007,'gone.txt','/nonexistent/3007',0)");
		DocFileUtil util = new DocFileUtil();
		ImagefileVo gone = util.getVoByImagefileid("3007");
		assertEquals("gone.txt", gone.getImagefilename());
		// A missing file gives null bytes and empty encoded strings.
		assertNull(util.getFileBytes(gone));
		assertEquals("", util.getFileBase64URLEncoder(gone));
		// A trailing semicolon makes the id invalid, and the answer is an empty value object, not
		// null.
		ImagefileVo bad = util.getVoByImagefileid("3007;");
		assertNull(bad.getImagefileid());
		assertEquals("", util.getFileBase64(bad));
		assertNull(util.getDoc("x").getImagefileid());
		// A trailing comma gives an empty list, and an empty request id gives no attachments.
		assertTrue(util.getDocs("3004,").isEmpty());
		assertTrue(util.getRequestDocs("").isEmpty());
	}
}

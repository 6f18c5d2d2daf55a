/*
 * Looks up attachment records and reads their file content. Each lookup method checks the id text
 * with isId or isIdList before appending it to SQL, then copies ImageFile columns into ImagefileVo
 * objects. getDocIo turns such a vo into open streams, unzipping and decrypting as its flags say.
 * getFileBytes, getFileBase64 and getFileBase64URLEncoder form a chain, each calling the one
 * before. Callers of getDocIo must close the returned DocIo themselves, while getFileBytes does
 * this on its own.
 */
package com.selroVex.ecology.doc.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;
import weaver.file.AESCoder;

/**
 * 针对附件  的 查询、解密、解压等一系列操作
 */
public class DocFileUtil{

	/**
	 * 根据imagefileid 查找附件信息
	 */
	public ImagefileVo getVoByImagefileid(String imagefileid) {
		// An id that is not a plain integer yields a vo with no fields set rather than null, and
		// no query runs.
		if(!isId(imagefileid)) return new ImagefileVo();
		imagefileid = imagefileid.trim();
		RecordSet rs = new RecordSet();
		String sql = new StringBuilder("select i.isaesencrypt,i.aescode,i.imagefileid,i.imagefilename,i.filerealpath,i.iszip,i.isencrypt,i.imagefiletype,i.fileSize from ImageFile i ")
				.append(" where  i.imagefileid = ").append(imagefileid).toString();
		rs.execute(sql);
		ImagefileVo vo = new ImagefileVo();
		if(rs.next()) {
			vo.setImagefilename(rs.getString("imagefilename"));
			vo.setImagefileid(rs.getString("imagefileid"));
			vo.setFilerealpath(rs.getString("filerealpath"));
			vo.setIszip(rs.getString("iszip"));
			vo.setIsencrypt(rs.getString("isencrypt"));
			vo.setImagefiletype(rs.getString("imagefiletype"));
			vo.setFileSize(rs.getString("fileSize"));
			vo.setIsaesencrypt(rs.getString("isaesencrypt"));
			vo.setAescode(rs.getString("aescode"));
		}
		return vo;
	}

	/**
	 * 根据docid 查找附件信息
	 * 一份文档 可能存在   多个附件，此处只查找第一个找到的附件！
	 */
	public ImagefileVo getDoc(String docid) {
		// Unlike getVoByImagefileid, the empty result here still carries the caller's docid,
		// untrimmed.
		if(!isId(docid)) {
			ImagefileVo empty = new ImagefileVo();
			empty.setDocid(docid);
			return empty;
		}
		RecordSet rs = new RecordSet();
		String sql = new StringBuilder("select i.isaesencrypt,i.aescode,i.imagefileid,i.imagefilename,i.filerealpath,i.iszip,i.isencrypt,i.imagefiletype,i.fileSize from ImageFile i,DocImageFile d ")
				.append(" where d.imagefileid = i.imagefileid and  d.docid = ").append(docid.trim()).toString();
		rs.execute(sql);
		ImagefileVo vo = new ImagefileVo();
		vo.setDocid(docid);
		// When the document has several attachments, only the first row returned is used, and the
		// query does not fix the row order.
		if(rs.next()) {
			vo.setImagefilename(rs.getString("imagefilename"));
			vo.setImagefileid(rs.getString("imagefileid"));
			vo.setFilerealpath(rs.getString("filerealpath"));
			vo.setIszip(rs.getString("iszip"));
			vo.setIsencrypt(rs.getString("isencrypt"));
			vo.setImagefiletype(rs.getString("imagefiletype"));
			vo.setFileSize(rs.getString("fileSize"));
			vo.setIsaesencrypt(rs.getString("isaesencrypt"));
			vo.setAescode(rs.getString("aescode"));
		}
		return vo;
	}

	/**
	 * 获取多个文档 及多个文档的附件
	 * 一份文档 可能存在  多个附件
	 */
	public List<ImagefileVo> getDocs(String docids) {
		// isIdList accepts comma lists with optional spaces, such as "3, 8,12". It rejects empty
		// items or a trailing comma, such as "3,,8" or "3,8,".
		if(!isIdList(docids)) return new ArrayList<>();
		docids = docids.trim();
		RecordSet rs = new RecordSet();
		String sql = new StringBuilder("select d.docid,i.isaesencrypt,i.aescode,i.imagefileid,i.imagefilename,i.filerealpath,i.iszip,i.isencrypt,i.imagefiletype, i.fileSize from ImageFile i,DocImageFile d ")
				.append(" where d.imagefileid = i.imagefileid and  d.docid in (").append(docids).append(")").toString();
		rs.execute(sql);
		List<ImagefileVo> list = new ArrayList<>();
		// One vo is built per document and attachment pair, so a document with three attachments
		// gives three entries, each carrying its docid.
		while(rs.next()) {
			ImagefileVo vo = new ImagefileVo();
			vo.setDocid(rs.getString("docid"));
			vo.setImagefileid(rs.getString("imagefileid"));
			vo.setImagefilename(rs.getString("imagefilename"));
			vo.setFilerealpath(rs.getString("filerealpath"));
			vo.setIszip(rs.getString("iszip"));
			vo.setIsencrypt(rs.getString("isencrypt"));
			vo.setImagefiletype(rs.getString("imagefiletype"));
			vo.setFileSize(rs.getString("fileSize"));
			vo.setIsaesencrypt(rs.getString("isaesencrypt"));
			vo.setAescode(rs.getString("aescode"));
			list.add(vo);
		}
		return list;
	}

	/**
	 * 根据 requestid 获取docid
	 * 一份文档所带的附件
	 */
	public ImagefileVo getWorkflowToDoc(String requestid) {
		// Returns null, not an empty vo, both for a bad id and when no document matches this
		// request, so callers must check for null.
		if(!isId(requestid)) return null;
		requestid = requestid.trim();
		RecordSet rs = new RecordSet();
		String sql = new StringBuilder("select d.docid,i.isaesencrypt,i.aescode,i.imagefileid,i.imagefilename,i.filerealpath,i.iszip,i.isencrypt,i.imagefiletype,  i.fileSize from ImageFile i,DocImageFile d,docdetail dd ")
				.append(" where d.imagefileid = i.imagefileid and  d.docid = dd.id and dd.FROMWORKFLOW = ").append(requestid).toString();
		rs.execute(sql);
		ImagefileVo vo = null;
		if(rs.next()) {
			vo = new ImagefileVo();
			vo.setDocid(rs.getString("docid"));
			vo.setImagefileid(rs.getString("imagefileid"));
			vo.setImagefilename(rs.getString("imagefilename"));
			vo.setFilerealpath(rs.getString("filerealpath"));
			vo.setIszip(rs.getString("iszip"));
			vo.setIsencrypt(rs.getString("isencrypt"));
			vo.setImagefiletype(rs.getString("imagefiletype"));
			vo.setFileSize(rs.getString("fileSize"));
			vo.setIsaesencrypt(rs.getString("isaesencrypt"));
			vo.setAescode(rs.getString("aescode"));
		}
		return vo;
	}
	/**
	 * 根据 requestid 获取docid
	 * 一份文档所带的附件
	 */
	public List<ImagefileVo> getRequestDocs(String requestid) {
		if(!isId(requestid)) return new ArrayList<>();
		requestid = requestid.trim();
		RecordSet rs = new RecordSet();
		String sql = new StringBuilder("select d.docid,i.isaesencrypt,i.aescode,i.imagefileid,i.imagefilename,i.filerealpath,i.iszip,i.isencrypt,i.imagefiletype,  i.fileSize from ImageFile i,DocImageFile d,docdetail dd ")
				.append(" where d.imagefileid = i.imagefileid and  d.docid = dd.id and dd.approverequestid = ").append(requestid).toString();
		rs.execute(sql);
		List<ImagefileVo> list = new ArrayList<>();
		ImagefileVo vo = null;
		while(rs.next()) {
			vo = new ImagefileVo();
			vo.setDocid(rs.getString("docid"));
			vo.setImagefileid(rs.getString("imagefileid"));
			vo.setImagefilename(rs.getString("imagefilename"));
			vo.setFilerealpath(rs.getString("filerealpath"));
			vo.setIszip(rs.getString("iszip"));
			vo.setIsencrypt(rs.getString("isencrypt"));
			vo.setImagefiletype(rs.getString("imagefiletype"));
			vo.setFileSize(rs.getString("fileSize"));
			vo.setIsaesencrypt(rs.getString("isaesencrypt"));
			vo.setAescode(rs.getString("aescode"));
			list.add(vo);
		}
		return list;
	}

	/*
	 * 根据文件的vo 获取文件
	 * 有些是加密的， 有些是压缩的！  
	 */
	public DocIo getDocIo(ImagefileVo vo) {
		DocIo docIo = null;
		if(vo == null) return null;
		String filerealpath = vo.getFilerealpath();
		String iszip = vo.getIszip();
		String isaesencrypt = vo.getIsaesencrypt();
        String aescode = vo.getAescode();
		InputStream lastaescodefile = null;
		InputStream imagefile = null;
		ZipInputStream zin = null;
		// null also results when the path is empty or the file is absent. Every exception is
		// swallowed, so a failure part way leaves a DocIo holding only the streams opened before
		// it.
		if (StringUtil.isNotNull(filerealpath)) {
			try {
				File thefile = new File(filerealpath);
				if (thefile.exists()) {
					docIo = new DocIo();
					// For a zipped file only the first entry is read, and zin is kept so that
					// close() can release the underlying file. A null iszip throws here, and the
					// catch then returns the new DocIo with no streams.
					if(iszip.equals("1")){
						zin = new ZipInputStream(new FileInputStream(thefile));
						if (zin.getNextEntry() != null) {
						    imagefile = new BufferedInputStream(zin);
						}
						docIo.setZin(zin);
					}else{
					    imagefile = new BufferedInputStream(new FileInputStream(thefile));
					}
					docIo.setImagefile(imagefile);
					// Decryption wraps the plain or unzipped stream, and DocIo.getFileIo prefers
					// the decrypted one, so readers get the decrypted bytes.
					if("1".equals(isaesencrypt)) {
						lastaescodefile = AESCoder.decrypt(imagefile, aescode);
						docIo.setLastaescodefile(lastaescodefile);
					}
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			} 
		}
		return docIo;
	}
	/**
	 * 获取 附件内容
	 */
	public byte[] getFileBytes(ImagefileVo vo) {
		// Returns null when no DocIo could be opened or reading fails; the streams are closed in
		// finally on both paths.
		DocIo docIo = getDocIo(vo);
		byte[] bytes = null;
		if(docIo == null) return bytes;
		try {
			bytes = IOUtils.toByteArray(docIo.getFileIo());
		} catch (IOException e) {
		} finally {
			docIo.close();
		}
		return bytes;
	}
	/**
	 * 获取base64
	 */
	public String getFileBase64(ImagefileVo vo) {
		// An empty string, not null, stands for a file that could not be read.
		String base64Str = "";
		byte[] bytes = getFileBytes(vo);
		if(bytes != null) {
			// Carriage returns and line feeds are stripped, so the result stays one unbroken
			// string.
			base64Str = Base64.getEncoder().encodeToString(bytes);
			//去除回车换行符
			String sep =  new String(new byte[]{0x0D});
			base64Str = base64Str.replace(sep, "");
			sep =  new String(new byte[]{0x0A});
			base64Str = base64Str.replace(sep, "");
		}
		return base64Str;
	}
	
	/**
	 * 获取经过 URLEncoder 编码的base64
	 */
	public String getFileBase64URLEncoder(ImagefileVo vo) {
		String base64Str = getFileBase64(vo);
		// Characters outside the URL-safe set are escaped: "ab+/=" becomes "ab%2B%2F%3D". This
		// one-argument form uses the platform default charset, which leaves ASCII input like this
		// unchanged.
		base64Str = URLEncoder.encode(base64Str);
		return base64Str;
	}

	/**
	 * After trimming, accepts an optional minus sign followed by digits: " 42 " and "-1" pass,
	 * while "4a" and "" fail. This keeps non-numeric text out of the SQL built above.
	 */
	private static boolean isId(String value) {
		return value != null && value.trim().matches("-?\\d+");
	}

	private static boolean isIdList(String value) {
		return value != null && value.trim().matches("-?\\d+(\\s*,\\s*-?\\d+)*");
	}
	
}

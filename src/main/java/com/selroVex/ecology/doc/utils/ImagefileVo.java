/*
 * Carries one document's file record as plain strings: ids, name, type, storage path, zip flag,
 * size and encryption settings, all read and set through getters and setters.
 */
package com.selroVex.ecology.doc.utils;

public class ImagefileVo {

	private String docid;
	private String imagefileid;
	private String imagefilename;
	/**
	 * The servlet below sends this as the content type when the file name's extension is not one
	 * it recognises.
	 */
	private String imagefiletype;
	private String imagefileused;
	/**
	 * When this is empty, the servlet below writes no file body at all.
	 */
	private String filerealpath;// 存在可能为空
	/**
	 * In the servlet below, "1" means the stored file is a zip archive and only its first entry is
	 * served.
	 */
	private String iszip;
	private String fileSize;
	private String isencrypt;// 是否加密
	/**
	 * In the servlet below, "1" means the content is decrypted with AESCoder using aescode before
	 * it is streamed.
	 */
	private String isaesencrypt;
	private String aescode;

	public String getIsaesencrypt() {
		return isaesencrypt;
	}

	public void setIsaesencrypt(String isaesencrypt) {
		this.isaesencrypt = isaesencrypt;
	}

	public String getAescode() {
		return aescode;
	}

	public void setAescode(String aescode) {
		this.aescode = aescode;
	}

	public String getIsencrypt() {
		return isencrypt;
	}

	public void setIsencrypt(String isencrypt) {
		this.isencrypt = isencrypt;
	}

	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getImagefileid() {
		return imagefileid;
	}

	public void setImagefileid(String imagefileid) {
		this.imagefileid = imagefileid;
	}

	public String getImagefilename() {
		return imagefilename;
	}

	public void setImagefilename(String imagefilename) {
		this.imagefilename = imagefilename;
	}

	public String getImagefiletype() {
		return imagefiletype;
	}

	public void setImagefiletype(String imagefiletype) {
		this.imagefiletype = imagefiletype;
	}

	public String getImagefileused() {
		return imagefileused;
	}

	public void setImagefileused(String imagefileused) {
		this.imagefileused = imagefileused;
	}

	public String getFilerealpath() {
		return filerealpath;
	}

	public void setFilerealpath(String filerealpath) {
		this.filerealpath = filerealpath;
	}

	public String getIszip() {
		return iszip;
	}

	public void setIszip(String iszip) {
		this.iszip = iszip;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

}

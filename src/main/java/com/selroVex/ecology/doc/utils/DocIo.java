/*
 * Holds up to three streams that DocFileUtil.getDocIo opens for one attachment, so a reader takes
 * the final stream from getFileIo and releases all of them with one close call.
 */
package com.selroVex.ecology.doc.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 *  获取到io， 为了释放资源 进行的封装
 */
public class DocIo {
	private InputStream lastaescodefile = null;
	private InputStream imagefile = null;
	private ZipInputStream zin = null;
	/**
	 * 获取文件的io对象
	 */
	public InputStream getFileIo() {
		// The decrypted stream wins when set; otherwise the plain or unzipped stream is returned,
		// which may be null.
		if(lastaescodefile != null)
			return lastaescodefile;
		else
			return imagefile;
	}
	/**
	 * 关闭所有的流
	 */
	public void close() {
		// Each stream is closed in its own try, so an IOException on one does not skip the rest.
		if(lastaescodefile != null) {
			try {
				lastaescodefile.close();
			} catch (IOException e) {
			}
		}
		if(imagefile != null) {
			try {
				imagefile.close();
			} catch (IOException e) {
			}
		}
		if(zin != null) {
			try {
				zin.close();
			} catch (IOException e) {
			}
		}
	}
	public void setLastaescodefile(InputStream lastaescodefile) {
		this.lastaescodefile = lastaescodefile;
	}
	public void setImagefile(InputStream imagefile) {
		this.imagefile = imagefile;
	}
	public void setZin(ZipInputStream zin) {
		this.zin = zin;
	}
}

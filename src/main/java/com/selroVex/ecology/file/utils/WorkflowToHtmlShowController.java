/*
 * Serves the file a workflow request was converted into. doGet validates the requestid parameter,
 * gets its file record from DocFileUtil.getWorkflowToDoc and streams the stored file back inline.
 * Validation failures and a missing record are reported as UTF-8 plain-text messages. The stored
 * file may be a zip whose first entry holds the content, and it may be AES-encrypted. The streams
 * are layered as file, optional zip, buffer and optional decryption, and the finally block closes
 * them all along with the response stream.
 */
package com.selroVex.ecology.file.utils;

import com.selroVex.ecology.doc.utils.DocFileUtil;
import com.selroVex.ecology.doc.utils.ImagefileVo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import weaver.common.StringUtil;
import weaver.file.AESCoder;

/**
 * 显示流程转文档功能
 * 
 * 参数：
 * 		requestid：流程id
 * 
 * DocFileUtil getWorkflowToDoc(String requestid)
 */
public class WorkflowToHtmlShowController extends HttpServlet { 

	public WorkflowToHtmlShowController() { 
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.getSession();
		String requestid = request.getParameter("requestid");//显示流程的流程id
		response.setContentType("text/plain;charset=UTF-8");//提示信息按UTF-8输出
		ServletOutputStream out = response.getOutputStream();
		if(StringUtil.isNull(requestid)){
			out.write("requestid 不能为空，传参错误".getBytes("UTF-8"));
			out.flush();
			out.close();
			return;
		}
		// Parsing only checks that the trimmed value is an integer; the trimmed string itself is
		// passed on, so " 42 " is used as "42".
		requestid = requestid.trim();
		try{
			Integer.parseInt(requestid);
		}catch(NumberFormatException e){
			out.write("requestid 必须为整数".getBytes("UTF-8"));
			out.flush();
			out.close();
			return;
		}
		DocFileUtil docFileUtil = new DocFileUtil();
		ImagefileVo vo = docFileUtil.getWorkflowToDoc(requestid);
		if(vo == null){
			out.write(("requestid = "+requestid+" 没有对应的流程转文档").getBytes("UTF-8"));
			out.flush();
			out.close();
			return;
		}
		
		/*********************处理文件的获取以及显示******************/
		//获得编码方式
		String clientEncoding = "UTF-8";
		// BIG5 is chosen for zh-tw or zh-hk clients and UTF-8 for all others; any exception while
		// reading or matching the header falls back to UTF-8.
		try {
			String acceptlanguage = request.getHeader("Accept-Language");
			//是否有返回语言
			if (!"".equals(acceptlanguage)) {
				acceptlanguage = acceptlanguage.toLowerCase();//转小写
			}
			//是否存在繁体
			if ((acceptlanguage.indexOf("zh-tw") > -1) || (acceptlanguage.indexOf("zh-hk") > -1)) {
				clientEncoding = "BIG5";
			} else {
				clientEncoding = "UTF-8";
			}
		} catch (Exception e) {
			clientEncoding = "UTF-8";
		}
		
		//获得文件参数
		String filerealpath = vo.getFilerealpath();//文件路径
		String iszip = vo.getIszip();//是否压缩
		String isaesencrypt = vo.getIsaesencrypt();	//是否加密
		String aescode = vo.getAescode();//密码
		String filename = vo.getImagefilename();//获取文件名称
		InputStream lastaescodefile =  null;
		InputStream  imagefile = null;
		ZipInputStream zin = null;
		byte[] data = new byte[1024];
		// When the path is empty nothing further is written, and the response keeps the text/plain
		// type set earlier.
		if(StringUtil.isNotNull(filerealpath)){
			File thefile;
			try {
				thefile = new File(filerealpath); //创建文件对象
				if(thefile.exists()) {	//判断文件是否存在
					//根据压缩情况读取输入流
					if(iszip.equals("1")){//是压缩文件
						zin = new ZipInputStream(new FileInputStream(thefile));//创建压缩文件输入流
						// If the archive has no entries, imagefile stays null.
						if (zin.getNextEntry() != null) {//只读取压缩文件中的第一个条目
							imagefile = new BufferedInputStream(zin);
						}
					}else{
						imagefile = new BufferedInputStream(new FileInputStream(thefile));
					}	
					String contenttype = "";
					//根据文件后缀判断内容类型
					if (filename.toLowerCase().endsWith(".doc")) { // word
						contenttype = "application/msword";
					}else if(filename.toLowerCase().endsWith(".html")){//html
						contenttype = "text/html";
					} else if (filename.toLowerCase().endsWith(".gif")) { // image
						contenttype = "image/gif";
					} else if (filename.toLowerCase().endsWith(".png")) { // image
						contenttype = "image/png";
					} else if (filename.toLowerCase().endsWith(".jpg")) { // image
						contenttype = "image/jpg";
					} else if (filename.toLowerCase().endsWith(".txt")) { // txt
						contenttype = "text/plain";
					} else if (filename.toLowerCase().endsWith(".pdf")) { // pdf
						contenttype = "application/pdf";
					}else {
						contenttype = vo.getImagefiletype(); //其它(使用记录的文件类型)
					}
					//设置返回信息和附件名称
					response.setHeader("content-disposition", "inline; filename="+ new String(filename.getBytes(clientEncoding), "ISO8859_1"));
					response.setContentType(contenttype+";charset=UTF-8");
					int byteread = 0;
					//判断文件是否处理加密
					if("1".equals(isaesencrypt)){//对文档进行解密
						lastaescodefile = AESCoder.decrypt(imagefile,aescode);

						// Data is copied in chunks of up to 1024 bytes, with a flush after each
						// chunk.
						while ((byteread = lastaescodefile.read(data)) != -1) {
							out.write(data, 0, byteread);
							out.flush();
						}
						return;
					}else{
						while ((byteread = imagefile.read(data)) != -1) {
							out.write(data, 0, byteread);
							out.flush();
						}
						return;
					}
					
				}else {
					// A recorded path that does not exist on disk is reported as plain text that
					// includes the path.
					out.write(("requestid = "+requestid+" 对应的附件为空文件："+filerealpath).getBytes("UTF-8"));
					return;
				}
			} catch (FileNotFoundException e) {
				//文件读取失败
				return;
			} catch (IOException e) {
				//数据读取或者设置相应失败
				return;
			} catch (Exception e) {
				//异常
				return;
			}finally {
				// This runs after every return in the try block. It closes the decryption,
				// buffered and zip streams in that order, ignoring close errors, and then flushes
				// and closes the response stream.
				if(lastaescodefile!=null){
					try {
						lastaescodefile.close();
					} catch (IOException e) {}
				}
				
				if(imagefile!=null){
					try {
						imagefile.close();
					} catch (IOException e) {
					}
				}
				if(zin!=null){
					try {
						zin.close();
					} catch (IOException e) {}
				}
				
				out.flush();
				out.close();
			}
			
		}
	}

}

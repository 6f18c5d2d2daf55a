/*
 * Sends an HTML email through the system's default mail server. On each call it reads the server,
 * account, password and sender address from SystemComInfo and always sends with authentication.
 * Nothing is returned, so callers cannot tell from here whether sending succeeded.
 */
package com.selroVex.ecology.common.plug;

import weaver.general.SendMail;
import weaver.system.SystemComInfo;

/**
 * 邮件发送
 */
public class EmailUtil {
	/**
	 * 使用系统默认邮件服务器发送html邮件
	 * @param receive 邮箱
	 * @param cc 抄送人邮箱
	 * @param mailtitle 邮件标题
	 * @param msg 邮件内容
	 */
	public static void sendHtml(String receive, String cc, String mailtitle, String msg) {
		SystemComInfo systemComInfo = new SystemComInfo();
		String defmailserver = systemComInfo.getDefmailserver();
		String defmailuser = systemComInfo.getDefmailuser();
		String defmailpassword = systemComInfo.getDefmailpassword();
		SendMail sendMail = new SendMail();
		sendMail.setMailServer(defmailserver);
		sendMail.setNeedauthsend(true);
		sendMail.setUsername(defmailuser);
		sendMail.setPassword(defmailpassword);
		sendMail.sendhtml(systemComInfo.getDefmailfrom(), receive, cc, null, mailtitle, msg, 3, "3");
	}
	
}

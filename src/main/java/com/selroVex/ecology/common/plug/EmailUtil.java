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
		// Server, user, password and sender are read from system settings on every call, and
		// authenticated sending is always on.
		SystemComInfo fComInfo = new SystemComInfo();
		String defmailserver = fComInfo.getDefmailserver();
		String defmailuser = fComInfo.getDefmailuser();
		String defmailpassword = fComInfo.getDefmailpassword();
		SendMail SM = new SendMail();
		SM.setMailServer(defmailserver);
		SM.setNeedauthsend(true);
		SM.setUsername(defmailuser);
		SM.setPassword(defmailpassword);
		// The result of sendhtml is dropped, so a failed send is not reported to the caller.
		SM.sendhtml(fComInfo.getDefmailfrom(), receive, cc, null, mailtitle, msg, 3, "3");
	}
	
}

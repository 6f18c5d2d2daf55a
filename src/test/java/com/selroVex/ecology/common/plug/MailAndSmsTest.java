/*
 * Checks EmailUtil against a local GreenMail SMTP server configured through the SystemSet row, and
 * SmsUtil against the SMS_Message table it writes to. The mail test expects one HTML message
 * delivered to both the To and the Cc address. The SMS test covers a short message, a long one
 * split into numbered parts, and a list that contains a blank number.
 */
package com.selroVex.ecology.common.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import weaver.conn.RecordSet;

public class MailAndSmsTest {

	@Test
	public void htmlMailThroughTheSystemMailServer() throws Exception {
		// Binds port 0 to learn a free port, then closes it so GreenMail can bind that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		greenMail.setUser("oa@local.test", "oa", "secret");
		greenMail.start();
		try {
			RecordSet rs = new RecordSet();
			// SystemSet is emptied first, so the inserted row is the only mail configuration the
			// sender can read.
			rs.execute("delete from SystemSet");
			rs.executeUpdate("insert into SystemSet(defmailserver, defmailuser, defmailpassword, defmailfrom) values(?, ?, ?, ?)",
					"127.0.0.1:" + port, "oa", "secret", "oa@local.test");
			EmailUtil.sendHtml("to@local.test", "cc@local.test", "审批通知", "<b>已通过</b>");
			MimeMessage[] got = greenMail.getReceivedMessages();
			// GreenMail keeps one copy per recipient delivery, so one message to a To and a Cc
			// address counts as two.
			assertEquals(2, got.length);
			assertEquals("审批通知", got[0].getSubject());
			assertTrue(((String) got[0].getContent()).contains("<b>已通过</b>"));
			assertEquals("to@local.test", got[0].getRecipients(RecipientType.TO)[0].toString());
			assertEquals("cc@local.test", got[0].getRecipients(RecipientType.CC)[0].toString());
		} finally {
			greenMail.stop();
		}
	}

	/**
	 * Lists the texts stored for one mobile number in the order they were inserted, by id.
	 */
	private static List<String> outbox(String mobile) {
		RecordSet rs = new RecordSet();
		rs.executeQuery("select message from SMS_Message where mobile = ? order by id", mobile);
		List<String> list = new ArrayList<String>();
		while (rs.next()) {
			list.add(rs.getString("message"));
		}
		return list;
	}

	@Test
	public void shortLongAndListMessages() {
		SmsUtil sms = new SmsUtil();
		assertTrue(sms.SendSms4MobileAndMessage("13901001001", "hello"));
		assertEquals(Arrays.asList("hello"), outbox("13901001001"));

		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 700; i++) {
			text.append((char) ('a' + i % 26));
		}
		assertTrue(sms.SendSms4MobileAndMessage("13901001002", text.toString()));
		// 700 characters become parts of 347, 347 and 6, each prefixed with its number in
		// parentheses, so a full part with its prefix is 350 characters.
		assertEquals(Arrays.asList("(1)" + text.substring(0, 347), "(2)" + text.substring(347, 694), "(3)" + text.substring(694)),
				outbox("13901001002"));

		// The blank number is skipped, and the return value counts only the messages sent, here 2.
		assertEquals(2, sms.SendSmsList(Arrays.asList("13901001003", " ", "13901001004"), "hi"));
		assertEquals(Arrays.asList("hi"), outbox("13901001004"));
	}
}

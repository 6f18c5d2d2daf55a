/** Stand-in for the host's weaver.general.SendMail: sends an HTML mail over SMTP with javax.mail. */
package weaver.general;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMail extends BaseBean {

	private String mailServer = "";
	private boolean needauthsend;
	private String username = "";
	private String password = "";

	public void setMailServer(String mailServer) {
		this.mailServer = mailServer;
	}

	public void setNeedauthsend(boolean needauthsend) {
		this.needauthsend = needauthsend;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Sends to the comma-separated addresses of to, cc and bcc through mailServer (host[:port]); true when sent. */
	public boolean sendhtml(String from, String to, String cc, String bcc, String subject, String html, int priority,
			String level) {
		try {
			Properties props = new Properties();
			String[] server = Util.null2String(mailServer).split(":");
			props.put("mail.smtp.host", server[0]);
			if (server.length > 1) {
				props.put("mail.smtp.port", server[1]);
			}
			props.put("mail.smtp.auth", String.valueOf(needauthsend));
			Session session = Session.getInstance(props, new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			});
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Util.null2String(to)));
			message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(Util.null2String(cc)));
			message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(Util.null2String(bcc)));
			message.setSubject(subject, "UTF-8");
			message.setContent(html, "text/html;charset=UTF-8");
			Transport.send(message);
			return true;
		} catch (Exception e) {
			writeLog("sendhtml to " + to + " failed: " + e);
			return false;
		}
	}
}

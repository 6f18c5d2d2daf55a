/** Stand-in for the host's weaver.sms.SMSManager: puts a message into the outbox table SMS_Message (no gateway here). */
package weaver.sms;

import weaver.common.StringUtil;
import weaver.conn.RecordSet;

public class SMSManager {

	public boolean sendSMS(String mobile, String message) {
		if (StringUtil.isNull(mobile)) {
			return false;
		}
		return new RecordSet().executeUpdate("insert into SMS_Message(mobile, message) values(?, ?)", mobile, message);
	}
}

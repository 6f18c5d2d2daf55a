package com.selroVex.ecology.common.plug;

import java.util.List;

import weaver.sms.SMSManager;

/**
 * @ClassName: SmsUtil 
 * @Description: 短信发送工具类
 */
public class SmsUtil{
	/**
	 * @Description: 发送短信
	 * @param recMobile 手机号码 
	 * @param message 短信内容
	 */
	public boolean SendSms4MobileAndMessage(String recMobile,String message){
		SMSManager smsManager = new SMSManager();
		boolean ret = true;
		int lengthMax = 350;
		// message must not be null. Over 350 characters it is split into 347-character parts, each
		// prefixed "(n)". For example, 700 characters gives (699/347)+1 = 3 parts of 347, 347 and
		// 6.
		if(message.length()>lengthMax){ //发送长短信
			for(int i = 0; i < (message.length()-1)/(lengthMax-3)+1; i++){
				int endLength = (i+1)*(lengthMax-3);
				if(endLength>message.length()){
					endLength = message.length();
				}
				String toMessage = "("+(i+1)+")"+message.substring(i*(lengthMax-3), endLength);
				// Sending stops at the first failed part; earlier parts have already gone out.
				if(!smsManager.sendSMS(recMobile, toMessage)){
					ret = false;
					break;
				}
			}
		}else{ //发送普通短信
			if(!smsManager.sendSMS(recMobile, message)){
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * 向多个号码发送同一条短信
	 * @param numbers 手机号码列表
	 * @param message 短信内容
	 * @return count 返回发送成功的个数
	 */
	public int SendSmsList(List<String> numbers, String message){
		int count = 0;
		for(int i=0;i<numbers.size();i++){
			// A number counts only if its whole message, including every part, was sent.
			boolean flag=SendSms4MobileAndMessage(numbers.get(i),message);
			if(flag){
				count++;
			}
		}
		return count;
	}
}

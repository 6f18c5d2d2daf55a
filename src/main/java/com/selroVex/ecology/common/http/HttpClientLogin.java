/*
 * Sends one HTTP POST and returns the response body as text. The short post overload fills in the
 * JSON content type and hands off to the long one. The long one builds optional basic-auth
 * credentials scoped to the host that getHost extracts from the URL, creates a fresh client, sends
 * the serialized body and decodes the reply with responseCharset. The charset is the only state
 * kept between calls, so setResponseCharset affects every later post on the same instance.
 * Failures are printed rather than thrown, and the caller then gets null.
 */
package com.selroVex.ecology.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpClientLogin {
	
	/**
	 *  接口返回编码
	 *  默认UTF-8
	 */
	private String responseCharset = "UTF-8";
	
	/**
	 * 以POST请求形式获取响应, Content-Type 默认为 application/json;charset=UTF-8
	 * @param url 请求地址
	 * @param obj 请求参数
	 * @param userName 登录用户名
	 * @param password 登录密码
	 * @return 响应内容
	 */
	public String post(String url, Object obj, String userName, String password) {
		return post(url, obj, userName, password, null);
	}
	
	
	/**
	 * 以POST请求形式获取响应, 用户名和密码均不为空时使用基本认证
	 * @param url 请求地址
	 * @param obj 请求参数
	 * @param userName 登录用户名
	 * @param password 登录密码
	 * @param headType Header 内容类型
	 * @return 响应内容
	 */
	public String post(String url, Object obj, String userName, String password, String headType) {
		// Credentials are set only when both name and password are non-null; otherwise the
		// provider stays null and the request is sent without them. Their scope is the URL's host
		// on any port.
		CredentialsProvider credentialsProvider = null;
		if (userName != null && password != null){
			credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(new AuthScope(this.getHost(url), AuthScope.ANY_PORT), new  
					UsernamePasswordCredentials(userName, password));  
		}
	
        CloseableHttpClient httpClient = null;
        String content = null;  
        try {
        	
        	// All three timeouts are 600000 ms, ten minutes each: for connecting, for obtaining a
        	// connection and for waiting on response data.
        	RequestConfig requestConfig = RequestConfig.custom()
        	        .setSocketTimeout(600000).setConnectTimeout(600000)
        	        .setConnectionRequestTimeout(600000)
        	        .build();
        	
        	// A new client is built for every call and closed in the finally block, so connections
        	// are not reused across calls.
        	httpClient = HttpClients.custom()
					      .setDefaultCredentialsProvider(credentialsProvider)
              		      .setDefaultRequestConfig(requestConfig)
					      .build();   
        	
        	HttpPost httpPost = new HttpPost(url);

            if(headType == null)
            	httpPost.addHeader("Content-Type", "application/json;charset=UTF-8");
            else
            	httpPost.addHeader("Content-Type", headType);
            
            if (obj != null) {

            	StringEntity body = null;
            	// Strings and fastjson objects are sent as their text, and any other object is
            	// serialized to JSON by fastjson. The body is always encoded as UTF-8, even when
            	// headType names another charset.
            	if (obj instanceof String || obj instanceof JSONObject) {
					body  = new StringEntity(obj.toString(), "UTF-8");
				}else {
					body  = new StringEntity(JSON.toJSONString(obj), "UTF-8");
				}
                httpPost.setEntity(body);
            }
            CloseableHttpResponse response = httpClient.execute(httpPost);
            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                // The whole body is read as bytes and decoded with responseCharset, so a server
                // replying in GBK needs setResponseCharset("GBK") to be called first.
                content = new String(EntityUtils.toByteArray(responseEntity), responseCharset);
            }
        } catch (Exception e) {
            // Any failure, including connection errors and timeouts, only prints the stack trace,
            // and content stays null unless it was already read.
            e.printStackTrace();
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
	}
	
	
	
	
	/**
	 * 获取请求地址主机名
	 * @param url 请求地址
	 * @return 请求地址主机名
	 */
	public String getHost(String url) {
		// Null or blank input returns an empty string without running the regex.
		if (url == null || "".equals(url.trim())) {
			return "";
		}
		String host = "";
        Pattern p = Pattern.compile("(?<=//|)(([\\w-])+\\.)+[\\w-]+|(?<=//)[\\w-]+(?=[:/?#]|$)");   
        Matcher matcher = p.matcher(url);
        // Only the leftmost match is used, and with no match the result stays empty.
        if(matcher.find()){
            host = matcher.group();
        }
        return host;
	}


	/**
	 * 获取接口返回编码
	 * @return 接口返回编码
	 */
	public String getResponseCharset() {
		return responseCharset;
	}
	/**
	 * 设置接口返回编码
	 * @param responseCharset 接口返回编码
	 */
	public void setResponseCharset(String responseCharset) {
		this.responseCharset = responseCharset;
	}
	
	
}

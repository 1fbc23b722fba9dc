/*
 * Handles account flows on the sign-in service: password reset, SMS requests and code checks,
 * login, registration, feedback and the boot page. Most calls first put account fields into a
 * JSONObject, turn it into text and pass it through SignUtil.encode as the "sign" pair. Passwords
 * are encoded on their own, outside that JSON. One lazily created instance holds the requester and
 * a base address built once as the sign URI plus "/tjrsign". Replies are the requester's raw
 * strings, except that registration with a file goes through the upload call instead.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.util.PasswordDigest;
import com.lorvario.http.crypto.SignUtil;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountApi {
	private final HttpRequester httpClient;
	private String baseUrl;
	private static UserAccountApi instance;

	private UserAccountApi () {
		httpClient = new HttpRequester ();
		baseUrl = TjrBaseApi.mApiTjrSignUri.uri () + "/tjrsign";
	}

	/**
	 * With the "/tjrsign" prefix, "/phoneLogin" becomes the sign URI followed by
	 * "/tjrsign/phoneLogin.do".
	 */
	private String buildUrl (String url) {
		return baseUrl + url + ".do";
	}

	public static UserAccountApi getInstance () {
		if (instance == null) {
			synchronized (UserAccountApi.class) {
				if (instance == null) {
					instance = new UserAccountApi ();
				}
			}
		}
		return instance;
	}

	/**
	 * The sign always carries type "mb", whatever the caller passes. The new password goes through
	 * PasswordDigest.digest and then SignUtil.encode, and is sent as its own signPassword pair
	 * rather than inside the JSON.
	 */
	public String updateForgetPassword (String account, String vcode, String password, String apiCallType) {
		final JSONObject json = new JSONObject ();
		try {
			json.put ("account", account);
			json.put ("vcode", vcode);
			json.put ("type", "mb");
		} catch (JSONException e) {

		}
		final String sign = json.toString ();
		return httpClient.request (buildUrl ("/forgetPhonePass"),
				new BasicNameValuePair ("method", "updateForgetPass"),
				new BasicNameValuePair ("sign", SignUtil.encode (sign)),
				new BasicNameValuePair ("apiCallType", apiCallType),
				new BasicNameValuePair ("signPassword", SignUtil.encode (PasswordDigest
						.digest (password)))
		);
	}

	/**
	 * Only account goes into the sign; action and apiCallType travel as plain pairs.
	 */
	public String requestPhoneSms (String account, String action, String apiCallType) {
		final JSONObject json = new JSONObject ();
		try {
			json.put ("account", account);
		} catch (JSONException e) {

		}
		final String sign = json.toString ();
		return httpClient.request (buildUrl ("/getPhoneSMS"),
				new BasicNameValuePair ("method", "getPhoneSMS"),
				new BasicNameValuePair ("sign", SignUtil.encode (sign)),
				new BasicNameValuePair ("apiCallType", apiCallType),
				new BasicNameValuePair ("action", action)
		);
	}

	/**
	 * verifyCode and verifyCodeNoCheck build identical signs and share "/getPhoneSMS"; they differ
	 * only in the method value, codeVerify versus codeVerifyNoCheck.
	 */
	public String verifyCode (String account, String vcode) {
		final JSONObject json = new JSONObject ();
		try {
			json.put ("account", account);
			json.put ("vcode", vcode);
		} catch (JSONException e) {

		}
		final String sign = json.toString ();
		return httpClient.request (
				buildUrl ("/getPhoneSMS"),
				new BasicNameValuePair ("method", "codeVerify"),
				new BasicNameValuePair ("sign", SignUtil.encode (sign))
			);
	}

	public String verifyCodeNoCheck (String account, String vcode) {
		final JSONObject json = new JSONObject ();
		try {
			json.put ("account", account);
			json.put ("vcode", vcode);
		} catch (JSONException e) {

		}
		final String sign = json.toString ();
		return httpClient.request (
				buildUrl ("/getPhoneSMS"),
				new BasicNameValuePair ("method", "codeVerifyNoCheck"),
				new BasicNameValuePair ("sign", SignUtil.encode (sign))
			);
	}

	public String phoneLogin (String account, String type, String password,
	                          String apiCallType, String sessionGet, String wxUnionid) {
		final JSONObject json = new JSONObject ();
		try {
			json.put ("account", account);
			json.put ("type", type);
		} catch (JSONException e) {

		}
		final String sign = json.toString ();
		// The password is encoded only for the mb login type, and only when it is non-null and
		// non-empty. For any other type, or for null or "", it is sent exactly as given.
		String passwd = password;//最初密码是没有encode的
		// This check uses case-sensitive equals, while registerPhoneUser uses equalsIgnoreCase, so
		// a type of "MB" encodes the password at registration but not at login.
		if (TJrLoginTypeEnum.mb.type ().equals (type) && passwd != null && passwd.length () > 0) {
			passwd = SignUtil.encode (password);
		}
		return httpClient.request (buildUrl ("/phoneLogin"),
				new BasicNameValuePair ("method", "login"),
				new BasicNameValuePair ("sign", SignUtil.encode (sign)),
				new BasicNameValuePair ("sessionGet", sessionGet),
				new BasicNameValuePair ("signPassword", passwd),
				new BasicNameValuePair ("apiCallType", apiCallType),
				new BasicNameValuePair ("wxUnionid", wxUnionid)
			);
	}

	public String registerPhoneUser (String account, String type, String vcode,
	                                 String password, String name, String sex, int hasFile,
	                                 String accountName, String apiCallType,
	                                 File attachment, String attachmentName,
	                                 String wxUnionid) {

		final JSONObject json = new JSONObject ();
		String passwd = password;
		try {
			// For mobile registration the sign also holds vcode and the password is encoded. For
			// other types only account and type are signed, and the password is sent as given.
			if (TJrLoginTypeEnum.mb.type ().equalsIgnoreCase (type)) {//手机注册
				json.put ("account", account);
				json.put ("vcode", vcode);
				json.put ("type", type);
				passwd = SignUtil.encode (password);
			} else {
				json.put ("account", account);
				json.put ("type", type);
			}
		} catch (JSONException e) {

		}

		final String sign = SignUtil.encode (json.toString ());
		final String retStr;
		// hasFile chooses the transport. 0 sends the form through request. 1 builds a URL carrying
		// all pairs with the requester's buildUrl and uploads the attachment to it. Any other
		// value returns null without sending anything.
		switch (hasFile) {
			case 0:
				retStr = httpClient.request (buildUrl ("/phoneReg"),
						new BasicNameValuePair ("method", "registerUser"),
						new BasicNameValuePair ("sign", sign),
						new BasicNameValuePair ("password", passwd),
						new BasicNameValuePair ("name", name),
						new BasicNameValuePair ("sex", sex),
						new BasicNameValuePair ("wxUnionid", wxUnionid),
						new BasicNameValuePair ("apiCallType", apiCallType),
						new BasicNameValuePair ("hasFile", String.valueOf (hasFile)),
						new BasicNameValuePair ("accountName", accountName)
					);
				
				
				break;
			case 1:
				// With hasFile 1 but no attachment, nothing is sent and null is returned.
				if (attachment != null) {
					String head = httpClient.buildUrl (buildUrl ("/phoneReg"),
							new BasicNameValuePair ("method", "registerUser"),
							new BasicNameValuePair ("sign", sign),
							new BasicNameValuePair ("password", passwd),
							new BasicNameValuePair ("name", name),
							new BasicNameValuePair ("sex", sex),
							new BasicNameValuePair ("wxUnionid", wxUnionid),
							new BasicNameValuePair ("apiCallType", apiCallType),
							new BasicNameValuePair ("hasFile", String.valueOf (hasFile)),
							new BasicNameValuePair ("accountName", accountName)
					);
					retStr = httpClient.uploadFile (head, attachment, attachmentName);
				} else {
					retStr = null;
				}
				break;
			default:
				retStr = null;
		}
		return retStr;
	}

	/**
	 * 查询意见反馈信息
	 */
	public String getFeedBackList (String time) {
		return httpClient.request (buildUrl ("/feedBack"),
				new BasicNameValuePair ("method", "findFeedBackList"),
				new BasicNameValuePair ("time", time)
			);
	}

	/**
	 * 添加意见反馈
	 */
	public String addFeedBack (Long userId, String content, String fbType) {
		// A null Long userId becomes the text "null" through String.valueOf.
		return httpClient.request (buildUrl ("/feedBack"),
				new BasicNameValuePair ("method", "addFeedBack"),
				new BasicNameValuePair ("userId", String.valueOf (userId)),
				new BasicNameValuePair ("content", content),
				new BasicNameValuePair ("fbType", fbType)
		);
	}

	/**
	 * 获取启动页
	 */
	public String getBootPage (long userId) {
		// The boot page shares the "/getPhoneSMS" path with the SMS calls but sends no sign.
		return httpClient.request (buildUrl ("/getPhoneSMS"),
				new BasicNameValuePair ("userId", String.valueOf (userId)),
				new BasicNameValuePair ("method", "getBootPage")
		);
	}
}

/*
 * Singleton client for the pay address's /payAuth, /payBill and /payCash endpoints; each call
 * returns the body text. Calls without a file go through requester.request with form pairs. The
 * photo case of submitAuthInfo instead folds the same pairs into the address with the requester's
 * buildUrl and then uploads the file to that address.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the pay account's identity check, bill records and WeChat withdrawals on the pay
 * host. Each method returns the response text.
 */
public class AuthHttpClient {
	private static AuthHttpClient instance;
	private final HttpRequester requester = new HttpRequester();
	/**
	 * The pay address is read once, when the singleton is created.
	 */
	private final String baseUrl = TjrBaseApi.mApiTjrPayUri.uri();

	private AuthHttpClient() {
	}

	public static synchronized AuthHttpClient getInstance() {
		if (instance == null) {
			instance = new AuthHttpClient();
		}
		return instance;
	}

	/**
	 * Example: "/payBill" gives the pay base + "/payBill.do".
	 */
	private String buildUrl(String path) {
		return baseUrl + path + ".do";
	}

	/**
	 * Sends the identity data; with a photo the fields go in the address and the photo is uploaded
	 * under the part name photoFileName.
	 */
	public String submitAuthInfo(long userId, String phone, String verifyCode, String idType, String realName,
			String cardNumber, File photoFile, String photoFileName) {
		// The method pair comes first and userId is turned into text; the other fields go as
		// given, so a null one is passed to the requester as null.
		BasicNameValuePair[] pairs = {new BasicNameValuePair("method", "submitAuthInfo"),
				new BasicNameValuePair("userId", String.valueOf(userId)), new BasicNameValuePair("phone", phone),
				new BasicNameValuePair("verifyCode", verifyCode), new BasicNameValuePair("idType", idType),
				new BasicNameValuePair("realName", realName), new BasicNameValuePair("cardNumber", cardNumber)};
		// Without a photo, the same pairs go as an ordinary form request to the same endpoint.
		if (photoFile == null) {
			return requester.request(buildUrl("/payAuth"), pairs);
		}
		// Two different buildUrl calls: the inner one is this class's path helper, and the outer
		// one is the requester's, which takes the pairs into the address before the upload.
		return requester.uploadFile(requester.buildUrl(buildUrl("/payAuth"), pairs), photoFile, photoFileName);
	}

	/**
	 * Shared by the three record queries: each posts the same four fields to /payBill, and only
	 * the method name differs.
	 */
	private String records(String method, String userId, String condition, String option, String page) {
		return requester.request(buildUrl("/payBill"), new BasicNameValuePair("method", method),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("condition", condition),
				new BasicNameValuePair("option", option), new BasicNameValuePair("page", page));
	}

	/** Income records. */
	public String getInRecords(String userId, String condition, String option, String page) {
		return records("getInRecords", userId, condition, option, page);
	}

	/** Spending records. */
	public String getOutRecords(String userId, String condition, String option, String page) {
		return records("getOutRecords", userId, condition, option, page);
	}

	public String getOtherRecords(String userId, String condition, String option, String page) {
		return records("getOtherRecords", userId, condition, option, page);
	}

	public String withdrawToWx(long userId, String accountNo, String accountName) {
		// userId is a long and is turned into text; the account number and name are sent as given.
		return requester.request(buildUrl("/payCash"), new BasicNameValuePair("method", "withdrawToWx"),
				new BasicNameValuePair("userId", String.valueOf(userId)), new BasicNameValuePair("accountNo", accountNo),
				new BasicNameValuePair("accountName", accountName));
	}
}

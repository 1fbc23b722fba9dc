/*
 * Sends one share request and returns the server's text unparsed; reading "url" from it is left to
 * the caller. The address is the v1 base plus "/share.do", built once when getInstance creates the
 * single instance.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads shared content to the H5 share address and gets back its page address.
 */
public class UploadApi {
	private static UploadApi instance;
	private final HttpRequester requester = new HttpRequester();
	private final String url = TjrBaseApi.mApiTjrcptv1Uri.uri() + "/share.do";

	private UploadApi() {
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized UploadApi getInstance() {
		if (instance == null) {
			instance = new UploadApi();
		}
		return instance;
	}

	/** content is the JSON array of the shared parts; the answer carries the page "url". */
	public String getShareUrl(String sessionKey, String accountKey, String content, String userId) {
		// content goes out as a single form value, passed as given with no check here.
		return requester.request(url, new BasicNameValuePair("method", "getShareUrl"),
				new BasicNameValuePair("sessionKey", sessionKey), new BasicNameValuePair("accountKey", accountKey),
				new BasicNameValuePair("content", content), new BasicNameValuePair("userId", userId));
	}
}

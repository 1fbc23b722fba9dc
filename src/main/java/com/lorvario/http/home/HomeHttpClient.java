/*
 * Singleton that posts the getHomeCards method to the home endpoint under the base address and
 * returns the body text.
 */
package com.lorvario.http.home;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the cards of the home page from the base address.
 */
public class HomeHttpClient {
	private static HomeHttpClient instance;
	private final HttpRequester requester = new HttpRequester();
	/**
	 * The base address is read once, when the singleton is created, and then reused for every
	 * call.
	 */
	private final String url = TjrBaseApi.mApiBaseUri.uri() + "/home.do";

	private HomeHttpClient() {
	}

	public static synchronized HomeHttpClient getInstance() {
		if (instance == null) {
			instance = new HomeHttpClient();
		}
		return instance;
	}

	/** One page of the cards of group groupId. */
	public String fetchHomeCards(Long userId, int pageNo, String groupId) {
		// userId goes through String.valueOf(Object), so a null id is sent as the text "null";
		// groupId is sent as given.
		return requester.request(url, new BasicNameValuePair("method", "getHomeCards"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("pageNo", String.valueOf(pageNo)), new BasicNameValuePair("groupId", groupId));
	}
}

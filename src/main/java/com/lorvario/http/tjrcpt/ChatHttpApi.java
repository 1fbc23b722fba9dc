/*
 * Singleton that posts to the circle address's privateChat endpoint; each call sends a method pair
 * followed by its own fields and returns the body text.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the private chat list and the advisers, on the circle address's "/privateChat"
 * endpoint beside TjrCircleApi's private chat calls. Each method returns the response text.
 */
public class ChatHttpApi {
	private static ChatHttpApi instance;
	private final HttpRequester requester = new HttpRequester();
	/**
	 * The full endpoint URL is built once, when the singleton is created.
	 */
	private final String url = TjrBaseApi.mApiTjrCircleUri.uri() + "/privateChat.do";

	private ChatHttpApi() {
	}

	public static synchronized ChatHttpApi getInstance() {
		if (instance == null) {
			instance = new ChatHttpApi();
		}
		return instance;
	}

	public String getAllChatList(Long userId, String pageNo, String pageSize) {
		// userId is a boxed Long, so a null one is sent as the text "null"; pageNo and pageSize
		// are already strings and go through unchanged.
		return requester.request(url, new BasicNameValuePair("method", "getAllChatList"),
				new BasicNameValuePair("userId", String.valueOf(userId)), new BasicNameValuePair("pageNo", pageNo),
				new BasicNameValuePair("pageSize", pageSize));
	}

	public String leaveChat(String userId, String taUserId) {
		return requester.request(url, new BasicNameValuePair("method", "leaveChat"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("taUserId", taUserId));
	}

	public String fetchAdvisers(String adviserId) {
		// The public name is fetchAdvisers, but the method value sent to the server is
		// "findAdvisers".
		return requester.request(url, new BasicNameValuePair("method", "findAdvisers"),
				new BasicNameValuePair("adviserId", adviserId));
	}
}

/*
 * Singleton client that posts form requests to several .do endpoints under the base address and
 * returns the body text. Every public method goes through post, which adds a leading method pair
 * that names the server operation and builds the URL as base + path + ".do". pair turns any
 * argument into text with String.valueOf, so long, int and String ids are all sent the same way.
 */
package com.lorvario.http.service;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the home page's own endpoints on the base host: advert clicks, search words, the
 * home cards and road signs, messages and the friends circle lists. Each method returns the
 * response text.
 */
public class AdvertService {
	private static AdvertService instance;
	private final HttpRequester requester = new HttpRequester();
	/**
	 * Read once when the singleton is created; every call reuses it.
	 */
	private final String baseUrl = TjrBaseApi.mApiBaseUri.uri();

	private AdvertService() {
	}

	public static synchronized AdvertService getInstance() {
		if (instance == null) {
			instance = new AdvertService();
		}
		return instance;
	}

	/**
	 * Alias of getInstance that returns the shared singleton, not a new object.
	 */
	public static AdvertService create() {
		return getInstance();
	}

	private String post(String path, String method, BasicNameValuePair... pairs) {
		// One extra slot at index 0 for the method pair; the caller's pairs shift to indexes 1
		// through n, keeping their order.
		BasicNameValuePair[] all = new BasicNameValuePair[pairs.length + 1];
		all[0] = new BasicNameValuePair("method", method);
		System.arraycopy(pairs, 0, all, 1, pairs.length);
		// Example: path "/advert" with method "report" posts to base + "/advert.do" with
		// method=report first, then userId, url and type.
		return requester.request(baseUrl + path + ".do", all);
	}

	private static BasicNameValuePair pair(String name, Object value) {
		// String.valueOf turns null into the text "null", so a null argument is sent as that word
		// rather than left out.
		return new BasicNameValuePair(name, String.valueOf(value));
	}

	/** Records that the user opened the advert at url. */
	public String report(String userId, String url, int type) {
		return post("/advert", "report", pair("userId", userId), pair("url", url), pair("type", type));
	}

	public String uploadSearchWords(String words, String userId) {
		return post("/searchWords", "uploadSearchWords", pair("words", words), pair("userId", userId));
	}

	public String getFriendDomain(String userId, String taUserId) {
		return post("/user", "getFriendDomain", pair("userId", userId), pair("taUserId", taUserId));
	}

	/** The recorded portfolios of the user's friends, as getFriendDomain gives one. */
	public String getFriendDomainList(String userId) {
		return post("/user", "getFriendDomainList", pair("userId", userId));
	}

	public String saveChartSetting(String userId, String stockCode, int chartType) {
		return post("/homeSub", "saveChartSetting", pair("userId", userId), pair("stockCode", stockCode),
				pair("chartType", chartType));
	}

	/**
	 * The screen size and the device identifiers are forwarded exactly as the caller supplies
	 * them.
	 */
	public String queryHomeSub(String userId, int reset, String width, String height, String imei, String mac,
			String androidId) {
		return post("/homeSub", "queryHomeSub", pair("userId", userId), pair("reset", reset), pair("width", width),
				pair("height", height), pair("imei", imei), pair("mac", mac), pair("androidId", androidId));
	}

	/**
	 * userId is a long here but a String in the /advert and /user calls; pair turns either into
	 * the same text.
	 */
	public String getRecommendList(long userId, int offset, String fromToken) {
		return post("/homeSub", "getRecommendList", pair("userId", userId), pair("offset", offset),
				pair("fromToken", fromToken));
	}

	public String removeRecommend(long userId, String msgType, int msgLevel, String params, int subType) {
		return post("/homeSub", "removeRecommend", pair("userId", userId), pair("msgType", msgType),
				pair("msgLevel", msgLevel), pair("params", params), pair("subType", subType));
	}

	public String getNewMessages(long userId, String lastTime) {
		// lastTime is sent under the name "time", the same field name getMoreMessages uses.
		return post("/myMessage", "getNewMessages", pair("userId", userId), pair("time", lastTime));
	}

	public String getMoreMessages(long userId, String time) {
		return post("/myMessage", "getMoreMessages", pair("userId", userId), pair("time", time));
	}

	/**
	 * Both circle fetches send the id under "msgId" and the list type under "type"; only the
	 * method name tells them apart.
	 */
	public String fetchNewerCircles(long userId, String msgTime, String listType, long latestId) {
		return post("/friendsSay", "fetchNewerCircles", pair("userId", userId), pair("msgTime", msgTime),
				pair("type", listType), pair("msgId", latestId));
	}

	public String fetchOlderCircles(long userId, String msgTime, String listType, long pivotId) {
		return post("/friendsSay", "fetchOlderCircles", pair("userId", userId), pair("msgTime", msgTime),
				pair("type", listType), pair("msgId", pivotId));
	}
}

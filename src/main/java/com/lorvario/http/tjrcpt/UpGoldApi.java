/*
 * Sends UPGold requests through one shared HttpRequester and returns its String result unchanged.
 * getInstance creates the single instance lazily. Each method names an action without a suffix;
 * buildUrl puts the base URI in front and .do behind, and the method passes a userId pair followed
 * by its own fields.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the UPGold endpoints. Its calls carry
 * none of the trade session parameters.
 */
public class UpGoldApi {
	private final HttpRequester httpClient = new HttpRequester();
	/**
	 * Read once at construction; buildUrl puts it in front of every action.
	 */
	private final String baseUrl = TjrBaseApi.mApiUPGoldUri.uri();
	private static UpGoldApi instance;

	/**
	 * Same double-checked creation as in AccountApi: the outer check avoids locking, the inner
	 * check stops a second instance.
	 */
	public static UpGoldApi getInstance() {
		if (instance == null) {
			synchronized (UpGoldApi.class) {
				if (instance == null) {
					instance = new UpGoldApi();
				}
			}
		}
		return instance;
	}

	private UpGoldApi() {
	}

	private String buildUrl(String action) {
		// Example: /index/home becomes the base plus /index/home.do, so actions must not carry the
		// suffix themselves or it would appear twice.
		return this.baseUrl + action + ".do";
	}

	// /order/create.do
	public String createOrder(String userId, String exchangeType,
			String account, String accountName, String goldCode,
			String goldName, String orderPrice, String orderAmount,
			String tolPrice) {
		String action = "/order/create";
		// The key is userId here while the other fields use snake_case keys such as exchange_type
		// and tol_price.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("exchange_type", exchangeType),
				new BasicNameValuePair("account", account),
				new BasicNameValuePair("account_name", accountName),
				new BasicNameValuePair("gold_code", goldCode),
				new BasicNameValuePair("gold_name", goldName),
				new BasicNameValuePair("order_price", orderPrice),
				new BasicNameValuePair("order_amount", orderAmount),
				new BasicNameValuePair("tol_price", tolPrice));
	}

	// /index/home.do
	public String requestHome(String userId) {
		String action = "/index/home";
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"userId", userId));
	}
	// /marketInfo/list.do
	public String requestMarketInfoList(String userId, String time,
			long info_id, int updown) {
		String action = "/marketInfo/list";
		// info_id and updown go through String.valueOf, so 0 is sent as 0. The pairs go out as
		// updown, info_id, time, not in parameter order.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"userId", userId), new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("info_id", String.valueOf(info_id)), new BasicNameValuePair(
				"time", time));
	}
	// /login/update.do
	public String requestLoginUpdate(String userId, String account,
			String accountName) {
		String action = "/login/update";
		// The key is accountName here, unlike account_name in createOrder.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"userId", userId),
				new BasicNameValuePair("account", account), new BasicNameValuePair(
						"accountName", accountName));
	}
	// /register/update.do
	public String requestRegisterUpdate(String userId, String account) {
		String action = "/register/update";
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"userId", userId),
				new BasicNameValuePair("account", account));
	}
}

/*
 * Sends the simulated trading account calls to one address, with the "method" pair telling them
 * apart, and returns the response text unparsed. Holdings, orders, cancelling, the list and
 * fixAssets are keyed by userId; the two entrust queries are keyed by accountId. The address is
 * built once, when the single instance is created by getInstance.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the simulated trade account: holdings, orders and their cancelling, entrust history,
 * the traders' list and the relief, on the base address's "/virtualTrade" endpoint. Each method returns the response text.
 */
public class TjrTradeApi {
	private static TjrTradeApi instance;
	private final HttpRequester requester = new HttpRequester();
	/**
	 * Read once at construction; the field is final, so it is not refreshed later.
	 */
	private final String url = TjrBaseApi.mApiBaseUri.uri() + "/virtualTrade.do";

	private TjrTradeApi() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized TjrTradeApi getInstance() {
		if (instance == null) {
			instance = new TjrTradeApi();
		}
		return instance;
	}

	public String getHoldAssets(String userId) {
		return requester.request(url, new BasicNameValuePair("method", "getHoldAssets"),
				new BasicNameValuePair("userId", userId));
	}

	/** Entrusts between the two dates. */
	public String queryEntrust(String accountId, String startDate, String endDate) {
		// The dates are sent exactly as given; their format is not checked here.
		return requester.request(url, new BasicNameValuePair("method", "queryEntrust"),
				new BasicNameValuePair("accountId", accountId), new BasicNameValuePair("startDate", startDate),
				new BasicNameValuePair("endDate", endDate));
	}

	/** Done business records of the account; startTag and endTag bound the page. */
	public String queryEntrustRecords(String accountId, String stockCode, String entrustType, String status,
			String startTag, String endTag) {
		// All six values are sent as given, so the server receives empty or null filters
		// unchanged.
		return requester.request(url, new BasicNameValuePair("method", "queryEntrustRecords"),
				new BasicNameValuePair("accountId", accountId), new BasicNameValuePair("stockCode", stockCode),
				new BasicNameValuePair("entrustType", entrustType), new BasicNameValuePair("status", status),
				new BasicNameValuePair("startTag", startTag), new BasicNameValuePair("endTag", endTag));
	}

	/** An order: entrustType 1 买入, 2 卖出. */
	public String entrust(String userId, String stockCode, String entrustPrice, String entrustQuantity,
			String entrustType) {
		// Price and quantity travel as text and are passed through unchanged, with no range or
		// format check here.
		return requester.request(url, new BasicNameValuePair("method", "entrust"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("stockCode", stockCode),
				new BasicNameValuePair("entrustPrice", entrustPrice),
				new BasicNameValuePair("entrustQuantity", entrustQuantity),
				new BasicNameValuePair("entrustType", entrustType));
	}

	public String cancelEntrust(String userId, String entrustNo) {
		// Only the owner's userId and entrustNo are sent; no code, price or quantity is needed to
		// cancel.
		return requester.request(url, new BasicNameValuePair("method", "cancelEntrust"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("entrustNo", entrustNo));
	}

	/** The simulated traders (模拟炒股). */
	public String getSimList(String userId) {
		return requester.request(url, new BasicNameValuePair("method", "getSimList"),
				new BasicNameValuePair("userId", userId));
	}

	/** Asks for the urgent relief (紧急赚娱) of the account. */
	public String fixAssets(String userId) {
		return requester.request(url, new BasicNameValuePair("method", "fixAssets"),
				new BasicNameValuePair("userId", userId));
	}
}

/*
 * Singleton client for the upgold address with two endpoints: /goldInfo, reached through info, and
 * /goldExperience, reached through experience. Both helpers build a fresh pair array that puts the
 * method pair first; experience also puts userId second, so every experience call carries the
 * user. Numeric arguments are turned into text with String.valueOf before sending, and each method
 * returns the body text.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the gold room (upgold) information and the gold experience (tickets, orders, cash)
 * endpoints. Each method sends one request and returns the response text.
 */
public class TjrCptService {
	private static TjrCptService instance;
	private final HttpRequester requester = new HttpRequester();
	/**
	 * The upgold address is read once, when the singleton is created.
	 */
	private final String baseUrl = TjrBaseApi.mApiUPGoldUri.uri();

	private TjrCptService() {
	}

	public static synchronized TjrCptService getInstance() {
		if (instance == null) {
			instance = new TjrCptService();
		}
		return instance;
	}

	/** "/goldInfo" becomes baseUrl + "/goldInfo.do". */
	private String buildUrl(String path) {
		return baseUrl + path + ".do";
	}

	private String info(String method, BasicNameValuePair... pairs) {
		// Example: renew(key, 5) gives the array [method=renew, infoKey=key, id=5], posted to
		// /goldInfo.do.
		BasicNameValuePair[] all = new BasicNameValuePair[pairs.length + 1];
		all[0] = new BasicNameValuePair("method", method);
		System.arraycopy(pairs, 0, all, 1, pairs.length);
		return requester.request(buildUrl("/goldInfo"), all);
	}

	private String experience(String method, String userId, BasicNameValuePair... pairs) {
		// Two fixed slots, method at 0 and userId at 1, with the extra pairs from index 2. With no
		// extras, as in getHomeInfo, the array holds just those two.
		BasicNameValuePair[] all = new BasicNameValuePair[pairs.length + 2];
		all[0] = new BasicNameValuePair("method", method);
		all[1] = new BasicNameValuePair("userId", userId);
		// A zero-length arraycopy copies nothing, so calls without extras need no special case.
		System.arraycopy(pairs, 0, all, 2, pairs.length);
		return requester.request(buildUrl("/goldExperience"), all);
	}

	/**
	 * getReferenceList and getRecommendList send the same four fields; only the method name
	 * differs.
	 */
	public String getReferenceList(String targetId, String category, long itemId, int pageNo) {
		return info("getReferenceList", new BasicNameValuePair("targetId", targetId),
				new BasicNameValuePair("category", category), new BasicNameValuePair("itemId", String.valueOf(itemId)),
				new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
	}

	public String getRecommendList(String targetId, String category, long itemId, int pageNo) {
		return info("getRecommendList", new BasicNameValuePair("targetId", targetId),
				new BasicNameValuePair("category", category), new BasicNameValuePair("itemId", String.valueOf(itemId)),
				new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
	}

	/**
	 * The three detail calls send the same infoKey and infoId pair and differ only in the method
	 * name.
	 */
	public String getReferenceDetail(String infoKey, long infoId) {
		return info("getReferenceDetail", new BasicNameValuePair("infoKey", infoKey),
				new BasicNameValuePair("infoId", String.valueOf(infoId)));
	}

	public String getRecommendDetail(String infoKey, long infoId) {
		return info("getRecommendDetail", new BasicNameValuePair("infoKey", infoKey),
				new BasicNameValuePair("infoId", String.valueOf(infoId)));
	}

	public String getEventDetail(String infoKey, long infoId) {
		return info("getEventDetail", new BasicNameValuePair("infoKey", infoKey),
				new BasicNameValuePair("infoId", String.valueOf(infoId)));
	}

	public String getRechargeInfo(String infoKey) {
		return info("getRechargeInfo", new BasicNameValuePair("infoKey", infoKey));
	}

	public String renew(String infoKey, long id) {
		return info("renew", new BasicNameValuePair("infoKey", infoKey), new BasicNameValuePair("id", String.valueOf(id)));
	}

	public String getHomeInfo(String userId) {
		return experience("getHomeInfo", userId);
	}

	public String getTickets(String userId) {
		return experience("getTickets", userId);
	}

	public String useTicket(String userId, long ticketId, double price, int direction, int lots) {
		// price is a double, so String.valueOf gives Java's double text: 12.5 becomes "12.5", but
		// ten million becomes "1.0E7".
		return experience("useTicket", userId, new BasicNameValuePair("ticketId", String.valueOf(ticketId)),
				new BasicNameValuePair("price", String.valueOf(price)),
				new BasicNameValuePair("direction", String.valueOf(direction)),
				new BasicNameValuePair("lots", String.valueOf(lots)));
	}

	public String unlockTicketByShare(String userId) {
		return experience("unlockTicketByShare", userId);
	}

	public String queryOrders(String userId, String orderIds) {
		return experience("queryOrders", userId, new BasicNameValuePair("orderIds", orderIds));
	}

	public String placeOrder(String userId, long orderId, long amount, double price, int tradeDate) {
		// price has the same double-to-text form as in useTicket; amount and tradeDate are
		// integral and are sent as plain digits.
		return experience("placeOrder", userId, new BasicNameValuePair("orderId", String.valueOf(orderId)),
				new BasicNameValuePair("amount", String.valueOf(amount)),
				new BasicNameValuePair("price", String.valueOf(price)),
				new BasicNameValuePair("tradeDate", String.valueOf(tradeDate)));
	}

	public String getCash(String userId) {
		return experience("getCash", userId);
	}

	/**
	 * amount is a String here and is sent exactly as given, unlike the numeric fields in
	 * placeOrder.
	 */
	public String withdraw(String userId, String amount) {
		return experience("withdraw", userId, new BasicNameValuePair("amount", amount));
	}

	public String getWithdrawRecords(String userId, String startDate, String endDate, String pageFlag) {
		// The date range and pageFlag are sent as given, in that order after userId;
		// getIncomeRecords uses the same layout.
		return experience("getWithdrawRecords", userId, new BasicNameValuePair("startDate", startDate),
				new BasicNameValuePair("endDate", endDate), new BasicNameValuePair("pageFlag", pageFlag));
	}

	public String getIncomeRecords(String userId, String startDate, String endDate, String pageFlag) {
		return experience("getIncomeRecords", userId, new BasicNameValuePair("startDate", startDate),
				new BasicNameValuePair("endDate", endDate), new BasicNameValuePair("pageFlag", pageFlag));
	}
}

/*
 * Builds form requests for the trade account endpoints and hands each to one HttpRequester,
 * returning its String result unchanged. Callers get the single shared instance from getInstance,
 * then call one method per endpoint. Each method joins its action path to the base URI captured at
 * construction and passes an ordered list of name/value pairs. The two phone methods skip the
 * fixed trade pairs and session pairs and send user_id with their own fields. Password arguments
 * pass through SignUtil.encodePassword before they become pairs.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.crypto.SignUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the trade account endpoints. Every request carries the same fixed leading parameters:
 * mars_cid, user_id, trade_name "tjr_xsdzq_android" and trade_version "1". All calls except login
 * also send session_id, user_token, client_id and tjr_token. Each method returns whatever
 * the requester returns for the posted pairs.
 */
public class AccountApi {
	/**
	 * One requester per instance; since getInstance hands out a single instance, every call in
	 * this class goes through this same object.
	 */
	private final HttpRequester httpClient = new HttpRequester();
	/**
	 * Read once when the instance is built, so every URL uses the base URI in effect at that
	 * moment. buildUrl appends the action with no separator, which is why each action starts with
	 * a slash.
	 */
	private final String baseUrl = TjrBaseApi.mApiTjrTradeUri.uri();
	/**
	 * Set only inside getInstance, on first use.
	 */
	private static AccountApi instance;

	/**
	 * The outer null check skips locking once the instance exists, so only the first callers enter
	 * the synchronized block.
	 */
	public static AccountApi getInstance() {
		if (instance == null) {
			synchronized (AccountApi.class) {
				// Checked again under the lock because two threads can both pass the outer check;
				// without it the second thread would replace the first thread's instance.
				if (instance == null) {
					instance = new AccountApi();
				}
			}
		}
		return instance;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private AccountApi() {
	}

	/**
	 * Plain concatenation: with a base of B and the action /account/money/v1 the result is
	 * B/account/money/v1. A null action would append the text null.
	 */
	private String buildUrl(String action) {
		return this.baseUrl + action;
	}

	// /account/login/v1
	public String requestLogin(String mars_cid, String user_id,
			String account,String pwd) {
		// The only trade call without session_id, user_token, client_id and tjr_token. It sends
		// account plus the password after SignUtil.encodePassword, never pwd as given.
		String action = "/account/login/v1";
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
						"mars_cid", mars_cid), new BasicNameValuePair(
						"user_id", user_id), new BasicNameValuePair(
						"trade_name", "tjr_xsdzq_android"),
						new BasicNameValuePair("trade_version",
								"1"), new BasicNameValuePair(
								"account", account), new BasicNameValuePair(
								"password", SignUtil.encodePassword(pwd)));
	}

	// /account/security/v1
	public String requestSecurity(String mars_cid, String user_id,
			String session_id, String user_token, String client_id,
			String tjr_token,String tjrpwd) {
		String action = "/account/security/v1";
		// Adds tjr_pass after the four session pairs, carrying the tjrpwd argument after
		// SignUtil.encodePassword.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"mars_cid", mars_cid), new BasicNameValuePair("user_id",
				user_id), new BasicNameValuePair("trade_name",
				"tjr_xsdzq_android"), new BasicNameValuePair(
				"trade_version", "1"), new BasicNameValuePair(
				"session_id", session_id), new BasicNameValuePair(
				"user_token", user_token), new BasicNameValuePair(
				"client_id", client_id), new BasicNameValuePair(
				"tjr_token", tjr_token), new BasicNameValuePair("tjr_pass" ,SignUtil.encodePassword(tjrpwd)));
	}

	// /account/money/v1
	public String requestMoney(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token) {
		String action = "/account/money/v1";
		// Sends only the four fixed pairs and the four session pairs, with nothing specific to
		// this endpoint; requestHome and requestBank build the same eight pairs and differ only in
		// the action.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"mars_cid", mars_cid), new BasicNameValuePair("user_id",
				user_id), new BasicNameValuePair("trade_name",
				"tjr_xsdzq_android"), new BasicNameValuePair(
				"trade_version", "1"), new BasicNameValuePair(
				"session_id", session_id), new BasicNameValuePair(
				"user_token", user_token), new BasicNameValuePair(
						"client_id", client_id), new BasicNameValuePair(
								"tjr_token", tjr_token));
	}

	// /account/home/v1
	public String requestHome(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token) {
		String action = "/account/home/v1";
		// Identical pair list to requestMoney; only the action path selects the endpoint.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"mars_cid", mars_cid), new BasicNameValuePair("user_id",
				user_id), new BasicNameValuePair("trade_name",
				"tjr_xsdzq_android"), new BasicNameValuePair(
				"trade_version", "1"), new BasicNameValuePair(
				"session_id", session_id), new BasicNameValuePair(
				"user_token", user_token), new BasicNameValuePair(
						"client_id", client_id), new BasicNameValuePair(
								"tjr_token", tjr_token));
	}

	// /account/position/v1
	public String requestPosition(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String position_str, String stock_code) {
		String action = "/account/position/v1";
		// stock_code follows position_str, so the pair order matches the parameter order.
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token), new BasicNameValuePair(
														"position_str", position_str),
														new BasicNameValuePair("stock_code", stock_code));
	}

	// /account/finish/v1
	public String requestFinish(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String position_str) {
		String action = "/account/finish/v1";
		// Same pairs as requestEntrustToday, requestEntrustWithdraw and requestTransferToday: the
		// eight common pairs plus position_str.
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token), new BasicNameValuePair(
														"position_str", position_str));
	}

	// /account/finish_history/v1
	public String requestFinishHistory(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String position_str, String start_date, String end_date,
			String stock_code) {
		String action = "/account/finish_history/v1";
		// Three filter pairs follow position_str: start_date, end_date and stock_code, passed
		// through as given with no format check here.
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token), new BasicNameValuePair(
														"position_str", position_str),
														new BasicNameValuePair("start_date", start_date),
														new BasicNameValuePair("end_date", end_date),
														new BasicNameValuePair("stock_code", stock_code));
	}

	// /account/enable_buy/v1
	public String requestEnableBuy(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String exchange_type, String stock_code, String entrust_price,
			String entrust_prop) {
		String action = "/account/enable_buy/v1";
		// exchange_type, stock_code, entrust_price and entrust_prop all go out as strings, so any
		// numeric formatting of the price is left to the caller.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"mars_cid", mars_cid), new BasicNameValuePair("user_id",
				user_id), new BasicNameValuePair("trade_name",
				"tjr_xsdzq_android"), new BasicNameValuePair(
				"trade_version", "1"), new BasicNameValuePair(
				"session_id", session_id), new BasicNameValuePair(
				"user_token", user_token), new BasicNameValuePair(
						"client_id", client_id), new BasicNameValuePair(
								"tjr_token", tjr_token), new BasicNameValuePair(
										"exchange_type", exchange_type),
										new BasicNameValuePair("stock_code", stock_code),
										new BasicNameValuePair("entrust_price", entrust_price),
										new BasicNameValuePair("entrust_prop", entrust_prop));
	}

	// /account/entrust_order/v1
	public String requestEntrustOrder(String mars_cid, String user_id,
			String session_id, String user_token, String client_id,String tjr_token,
			String exchange_type, String stock_code, String entrust_price,
			String entrust_prop, String entrust_bs, String entrust_amount) {
		String action = "/account/entrust_order/v1";
		// Extends the requestEnableBuy pair list by entrust_bs and entrust_amount, in that order.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"mars_cid", mars_cid), new BasicNameValuePair("user_id",
				user_id), new BasicNameValuePair("trade_name",
				"tjr_xsdzq_android"), new BasicNameValuePair(
				"trade_version", "1"), new BasicNameValuePair(
				"session_id", session_id), new BasicNameValuePair(
				"user_token", user_token), new BasicNameValuePair(
						"client_id", client_id), new BasicNameValuePair(
								"tjr_token", tjr_token), new BasicNameValuePair(
										"exchange_type", exchange_type),
										new BasicNameValuePair("stock_code", stock_code),
										new BasicNameValuePair("entrust_price", entrust_price),
										new BasicNameValuePair("entrust_prop", entrust_prop),
										new BasicNameValuePair("entrust_bs", entrust_bs),
										new BasicNameValuePair("entrust_amount", entrust_amount));
	}

	// /account/entrust_today/v1
	public String requestEntrustToday(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String position_str) {
		String action = "/account/entrust_today/v1";
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token), new BasicNameValuePair(
														"position_str", position_str));
	}

	// /account/entrust_history/v1
	public String requestEntrustHistory(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String position_str, String start_date, String end_date) {
		String action = "/account/entrust_history/v1";
		// Same pairs as requestFinishHistory without the stock_code filter.
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token), new BasicNameValuePair(
														"position_str", position_str),
														new BasicNameValuePair("start_date", start_date),
														new BasicNameValuePair("end_date", end_date));
	}

	// /account/entrust_withdraw/v1
	public String requestEntrustWithdraw(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String position_str) {
		String action = "/account/entrust_withdraw/v1";
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
										"user_token", user_token),new BasicNameValuePair(
												"client_id", client_id), new BasicNameValuePair(
														"tjr_token", tjr_token),new BasicNameValuePair(
																"position_str", position_str));
	}

	// /account/entrust_cancel/v1
	public String requestEntrustCancel(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String entrust_no) {
		String action = "/account/entrust_cancel/v1";
		// Targets one order by entrust_no instead of sending position_str.
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token), new BasicNameValuePair(
														"entrust_no", entrust_no));
	}

	// /account/bank/v1
	public String requestBank(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token) {
		String action = "/account/bank/v1";
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"mars_cid", mars_cid), new BasicNameValuePair("user_id",
				user_id), new BasicNameValuePair("trade_name",
				"tjr_xsdzq_android"), new BasicNameValuePair(
				"trade_version", "1"), new BasicNameValuePair(
				"session_id", session_id), new BasicNameValuePair(
				"user_token", user_token), new BasicNameValuePair(
						"client_id", client_id), new BasicNameValuePair(
								"tjr_token", tjr_token));
	}

	// /account/transfer/v1
	public String requestTransfer(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id,String tjr_token,
			String bank_no, String occur_balance, String transfer_direction,
			String security_pass) {
		String action = "/account/transfer/v1";
		// Of the four extra pairs only security_pass is transformed, through
		// SignUtil.encodePassword; bank_no, occur_balance and transfer_direction go out unchanged.
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token), new BasicNameValuePair(
														"bank_no", bank_no),
														new BasicNameValuePair("occur_balance", occur_balance),
														new BasicNameValuePair("transfer_direction", transfer_direction),
														new BasicNameValuePair("security_pass", SignUtil.encodePassword(security_pass)));
	}

	// /account/transfer_today/v1
	public String requestTransferToday(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id, String tjr_token,
			String position_str) {
		String action = "/account/transfer_today/v1";
		return this.httpClient
				.request(buildUrl(action), new BasicNameValuePair("mars_cid",
						mars_cid), new BasicNameValuePair("user_id", user_id),
						new BasicNameValuePair("trade_name",
								"tjr_xsdzq_android"), new BasicNameValuePair(
								"trade_version", "1"), new BasicNameValuePair(
								"session_id", session_id), new BasicNameValuePair(
								"user_token", user_token), new BasicNameValuePair(
										"client_id", client_id), new BasicNameValuePair(
												"tjr_token", tjr_token),new BasicNameValuePair(
														"position_str", position_str));
	}

	// /account/transfer_history/v1
	public String requestTransferHistory(String mars_cid, String user_id,
			String session_id,  String user_token, String client_id, String tjr_token,
			String start_date, String end_date, String position_str) {
		String action = "/account/transfer_history/v1";
		// Unlike requestEntrustHistory, this puts start_date and end_date before position_str,
		// both in its parameters and in the pairs, so callers must not copy the other method's
		// argument order.
		return this.httpClient.request(buildUrl(action), new BasicNameValuePair(
				"mars_cid", mars_cid), new BasicNameValuePair("user_id",
				user_id), new BasicNameValuePair("trade_name",
				"tjr_xsdzq_android"), new BasicNameValuePair(
				"trade_version", "1"), new BasicNameValuePair(
				"session_id", session_id), new BasicNameValuePair(
				"user_token", user_token), new BasicNameValuePair(
						"client_id", client_id),new BasicNameValuePair(
								"tjr_token", tjr_token),new BasicNameValuePair(
										"start_date", start_date), new BasicNameValuePair(
												"end_date", end_date),new BasicNameValuePair(
														"position_str", position_str));
	}

	// /account/bind_phone/v1
	public String bindPhone(Long userId, String phone, String vcode) {
		// Builds its URL inline and sends none of the fixed trade pairs or session pairs.
		// String.valueOf turns a null userId into the text null rather than throwing.
		return this.httpClient.request(buildUrl("/account/bind_phone/v1"),
				new BasicNameValuePair("user_id", String.valueOf(userId)), new BasicNameValuePair("phone", phone),
				new BasicNameValuePair("vcode", vcode));
	}

	// /account/phone/v1
	public String fetchPhone(Long userId) {
		// Sends user_id alone, converted the same way as in bindPhone, so a null userId also
		// becomes the text null.
		return this.httpClient.request(buildUrl("/account/phone/v1"),
				new BasicNameValuePair("user_id", String.valueOf(userId)));
	}
}

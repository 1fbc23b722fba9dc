/*
 * Filled by EntrustResponseParser. holds starts as an empty list, so callers can add from it
 * without a null check.
 */
package com.lorvario.virualtrade.entity;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;

/**
 * One answer of the simulated trade service: its flag, code and message, the "data" text, and for
 * the holdings query the account and its holdings.
 */
public class EntrustResult implements JsonEntity {
	public boolean success;
	public int code;
	public String message;
	public String data;
	public TradeAccount tradeAccount;
	public ResultList<Hold> holds = new ResultList<Hold>();

	public boolean isSuccess() {
		// Both must agree: a true flag with a code that TradeReturnCodeEnum rejects still fails.
		return success && TradeReturnCodeEnum.isSuccess(code);
	}

	public TradeAccount getTradeAccount() {
		return tradeAccount;
	}
}

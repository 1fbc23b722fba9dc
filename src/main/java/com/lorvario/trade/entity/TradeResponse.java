/*
 * JSON-mapped envelope of a trade call's reply.
 */
package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

public class TradeResponse implements JsonEntity {
	
	public boolean success;
	public int resultCode;
	public String message;
	public String data;
	
	/**
	 * True only when the result code equals 200 and the success flag is also set; either one alone
	 * gives false.
	 */
	public boolean isSuccess() {
		return TradeReturnCodeEnum.isSuccess(resultCode) && success;
	}
}

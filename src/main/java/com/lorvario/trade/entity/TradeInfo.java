/*
 * Adds three broker strings to the home TradeInfo it extends; all other fields come from that
 * parent class.
 */
package com.lorvario.trade.entity;

/**
 * The broker's own entry of the pay service (PayApi.getTradeInfo): the home answer's trade entry
 * with the notice, the register page and the service phone of the broker.
 */
public class TradeInfo extends com.lorvario.home.entity.TradeInfo {
	public String alert;//提示
	public String regUrl;//开户地址
	public String tradePhone;//客服电话
}

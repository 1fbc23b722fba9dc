/*
 * Carries one order as strings; comparing entrustAmount with businessAmount shows how much of it
 * was filled, and entrustStatus comes from the server unchanged.
 */
package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One broker order (委托), today's or past, as EntrustItemParser and EntrustItemParser2 read it.
 */
public class EntrustItem implements JsonEntity {
	public String businessAmount;//成交数量
	public String businessPrice;//成交价格
	public String entrustAmount;//委托数量
	public String entrustBs;//1买入 2卖出
	public String entrustBsName;
	public String entrustDate;
	public String entrustNo;//委托编号
	public String entrustPrice;
	public String entrustStatus;
	public String entrustStatusName;
	public String entrustTime;
	public String stockCode;
	public String stockName;
}

/*
 * Public-field holder filled by QuoteParser; numbers default to 0 and strings to null, so 0 also
 * stands for a value the response lacked.
 */
package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 个股或指数的实时行情.
 */
public class Quote implements JsonEntity {
	public String code;

	public String fullCode;

	public String name;

	/** 当前价 */
	public double price;

	/** 昨收 */
	public double preClose;

	public double open;

	public double high;

	public double low;

	/** 成交量 */
	public double volume;

	/** 成交额 */
	public double amount;

	/** 换手率 */
	public double turnover;

	/**
	 * The date and time fields keep the server's strings without parsing them.
	 */
	public String tradeDate;

	public String tradeTime;

	public String updateTime;

	/** 五档买卖盘：买入价、买入量、卖出价、卖出量 */
	public double buyPrice1, buyPrice2, buyPrice3, buyPrice4, buyPrice5;

	public double buyVolume1, buyVolume2, buyVolume3, buyVolume4, buyVolume5;

	public double sellPrice1, sellPrice2, sellPrice3, sellPrice4, sellPrice5;

	public double sellVolume1, sellVolume2, sellVolume3, sellVolume4, sellVolume5;
}

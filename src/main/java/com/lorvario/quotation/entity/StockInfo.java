/*
 * Holds a quotation snapshot for one stock together with one candle's open, high, low and close
 * values.
 */
package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

public class StockInfo implements JsonEntity {

	public String code;

	public String name;

	public String pinyin;

	public double price;// 当前交易价格

	public double prevClose;

	public double amount;// 当前交易额（万）

	public double turnover;// 换手率

	public double volume;// 当前交易量

	// 每日交易信息时间日期
	public String date = "2011-12-27";

	// K线开盘价格
	public double open;

	// K线最高价格
	public double high;

	// K线最低价格
	public double low;

	// k线收盘价格
	public double close;

	// k线子标题
	public String remark;

	public StockInfo() {
		super();
	}

	/**
	 * Sets only code, name and price; every other number stays 0 and date keeps its default
	 * string.
	 */
	public StockInfo(String code, String name, double price) {
		super();
		this.code = code;
		this.name = name;
		this.price = price;
	}
}

/*
 * Holds one watchlist stock entry, filled field by field by MyStockParser, from a code, name and
 * alternate code, or from a keyboard StockInfo.
 */
package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.keyboard.model.StockInfo;

public class MyStock implements JsonEntity {

	/**
	 * "stockname", "fullcode", "stockid", "stockpy", "stockreals",
	 * "mystockid"
	 */
	public String stockName;
	public String fullCode;
	public Long stockId;
	public String pinyin;
	public String stockReal;
	public Long myStockId;

	public MyStock() {
		super();
	}

	public MyStock(String fullCode, String stockName, String stockReal) {
		super();
		this.fullCode = fullCode;
		this.stockName = stockName;
		this.stockReal = stockReal;
	}

	/**
	 * A null stockInfo leaves every field null; a stock id that is not a decimal number makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public MyStock(StockInfo stockInfo) {
		super();
		if (stockInfo != null) {
			this.stockId = Long.parseLong(stockInfo.getStockId());
			this.fullCode = stockInfo.getMarketCode();
			this.stockName = stockInfo.getFdm();
			this.stockReal = stockInfo.getStockReals();
			this.pinyin = stockInfo.getPinyin();
		}
	}

}

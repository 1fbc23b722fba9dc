/*
 * Flat quote record with public fields that StockQuoteParser writes directly.
 */
package com.lorvario.quotation.data;

import com.lorvario.http.model2.JsonEntity;

public class QuoteSnapshot implements JsonEntity {

	public String code;
	public String name;
	public String amount;
	public double high;
	public double low;
	public double last;
	public double open;
	public double prevClose;

	public int date;
	public String time;

	public long volume;
	public double ma5;
	public double ma10;
	public double ma20;
	public double volMa5;
	public double volMa10;

	public double kdjK;
	public double kdjD;
	public double kdjJ;

	public double dif;
	public double dea;
	public double macd;

	/**
	 * The whole string must be an optional minus followed by digits, dots or E, so "1.5E3" sets
	 * 1500 after truncation toward zero; null or anything else, such as "1,500", leaves volume
	 * unchanged.
	 */
	public void setVolume(String volumeStr) {
		if (volumeStr != null && volumeStr.matches("[-]?[0-9.E]+$")) {
			volume = (long) Double.parseDouble(volumeStr);
		}
	}

}

/*
 * A value object with public fields, filled by QuoteDataParser. Unset prices and amounts stay 0,
 * and an unset time stays null.
 */
package com.lorvario.market.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * The live quote the minute charts merge into their lines: the previous close they centre on, the
 * day's high and low, the latest price and time, and the cumulative volume and turnover.
 */
public class QuoteData implements JsonEntity {
	public double basePrice;
	public double highPrice;
	public double lowPrice;
	public double price;
	public double volume;
	public double turnover;
	/** HH:mm:ss */
	public String time;
}

/*
 * Holds one trade tick: price, volume, time and a nature string.
 */
package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

public class TradeDetail implements JsonEntity {

	public double lastPrice;
	public String nature;
	public String time;
	public double volume;

}

/*
 * Carries a price range as raw text: result, time, dateTime, max and min are stored as the strings
 * PriceRangeParser read, with no numeric conversion. dateTime can be set but has no getter.
 */
package com.lorvario.market.model;

import com.lorvario.http.model2.JsonEntity;

public class PriceRange implements JsonEntity {

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	private String result;
	/** 时间 */
	private String time;
	/**
	 * Filled from the "dateTime" key and only ever written, never read back through this class.
	 */
	private String dateTime;
	private String max;
	private String min;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}
}

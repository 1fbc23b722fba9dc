/*
 * Holds one bar's prices and indicator values in float precision, with a trend sign that is
 * derived rather than set. All fields start at 0 and change only through their setters or
 * updateTrend; nothing here recomputes the averages, KDJ or EMA values when prices change, so
 * callers must keep them consistent.
 */
package com.lorvario.quotation.data;

import com.lorvario.http.model2.JsonEntity;

public class TechnicalIndicators implements JsonEntity {
	/**
	 * Stored as float, so double prices from MarketData or QuoteSnapshot must be narrowed by the
	 * caller and can lose precision beyond about seven significant digits.
	 */
	private float open;
	private float high;
	private float low;
	private float close;
	private float prevClose;

	private int count;

	/**
	 * Holds -1, 0 or 1 once updateTrend has run, and 0 before then.
	 */
	private float trend;

	private float ma5;
	private float ma10;
	private float ma20;

	private float volMa5;
	private float volMa10;

	private float kdjK;
	private float kdjD;
	private float kdjJ;

	private float ema12;
	private float ema26;
	private float dif;
	private float dea;

	public float getOpen() {
		return open;
	}

	public void setOpen(float open) {
		this.open = open;
	}

	public float getHigh() {
		return high;
	}

	public void setHigh(float any) {
		this.high = any;
	}

	public float getLow() {
		return low;
	}

	public void setLow(float any) {
		this.low = any;
	}

	public float getClose() {
		return close;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getTrend() {
		return trend;
	}

	/**
	 * Takes both prices as arguments instead of reading the stored close and prevClose, and
	 * compares them exactly: last 10.5 against prevClose 10.2 gives 1, 10.2 against 10.5 gives -1,
	 * and equal values give 0. If either value is NaN both comparisons are false, so the trend
	 * becomes -1.
	 */
	public void updateTrend(double last, double prevClose) {
		if (last == prevClose) {
			this.trend = 0;
		} else {
			this.trend = last > prevClose ? 1 : -1;
		}
	}

	public float getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}

	public float getMa5() {
		return ma5;
	}

	public void setMa5(float ma5) {
		this.ma5 = ma5;
	}

	public float getMa10() {
		return ma10;
	}

	public void setMa10(float ma10) {
		this.ma10 = ma10;
	}

	public float getMa20() {
		return ma20;
	}

	public void setMa20(float ma20) {
		this.ma20 = ma20;
	}

	public float getVolMa5() {
		return volMa5;
	}

	public void setVolMa5(float volMa5) {
		this.volMa5 = volMa5;
	}

	public float getVolMa10() {
		return volMa10;
	}

	public void setVolMa10(float volMa10) {
		this.volMa10 = volMa10;
	}

	public float getKdjK() {
		return kdjK;
	}

	public void setKdjK(float kdjK) {
		this.kdjK = kdjK;
	}

	public float getKdjD() {
		return kdjD;
	}

	public void setKdjD(float kdjD) {
		this.kdjD = kdjD;
	}

	public float getKdjJ() {
		return kdjJ;
	}

	public void setKdjJ(float kdjJ) {
		this.kdjJ = kdjJ;
	}

	public float getEma12() {
		return ema12;
	}

	public void setEma12(float ema12) {
		this.ema12 = ema12;
	}

	public float getEma26() {
		return ema26;
	}

	public void setEma26(float ema26) {
		this.ema26 = ema26;
	}

	public float getDif() {
		return dif;
	}

	public void setDif(float dif) {
		this.dif = dif;
	}

	public float getDea() {
		return dea;
	}

	public void setDea(float dea) {
		this.dea = dea;
	}

}

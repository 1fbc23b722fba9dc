/*
 * A mutable record for one price bar or quote of a security: prices, volume, amount, date and
 * time, plus moving averages, KDJ and MACD-style values that arrive already computed.
 * MarketDataParser fills it one JSON key at a time, the two ascending date comparators order lists
 * of it, and clone gives an independent copy. Nothing in the class derives one field from another,
 * so each indicator is only as current as the last setter call.
 */
package com.lorvario.quotation.data;

import com.lorvario.http.model2.JsonEntity;

import java.io.Serializable;

public class MarketData implements JsonEntity, Serializable, Cloneable {

	private String code;
	private String name;
	/**
	 * Compared by subtraction in the ascending comparators; MarketDataParser may set it twice,
	 * first from the date key and then from a twelve-character time string.
	 */
	private int date;
	private String time;
	private double open;
	private double high;

	private double low;

	private double last;
	private long volume;
	private long amount;
	private double prevClose;
	private double ma5;
	private double volMa5;
	private double ma10;
	private double volMa10;
	private double ma20;
	private double kdjK;
	private double kdjD;
	private double kdjJ;
	private double ema12;
	private double ema26;

	private double dif;

	private double dea;

	private double bar;

	private double auxValue1;

	private double auxValue2;

	public MarketData() {
	}

	/**
	 * Positional arguments map to open, last, high, low and volume in that order, so new
	 * MarketData(10, 11, 12, 9, 500) yields open 10, last 11, high 12 and low 9; every other field
	 * keeps its default of 0, null or false.
	 */
	public MarketData(double p, double v, double x, double any, long volume2) {
		this.open = p;
		this.last = v;
		this.high = x;
		this.low = any;
		this.volume = volume2;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public double getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(double prevClose) {
		this.prevClose = prevClose;
	}

	public double getLast() {
		return last;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLast(double last) {
		this.last = last;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public long getVolume() {
		return volume;
	}

	public void setEma12(double ema12) {
		this.ema12 = ema12;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public int getDate() {
		return date;
	}

	public void setEma26(double ema26) {
		this.ema26 = ema26;
	}

	public double getEma12() {
		return ema12;
	}

	public void setDif(double dif) {
		this.dif = dif;
	}

	public double getEma26() {
		return ema26;
	}

	public void setDea(double dea) {
		this.dea = dea;
	}

	public double getDif() {
		return dif;
	}

	public void setBar(double bar) {
		this.bar = bar;
	}

	public double getDea() {
		return dea;
	}

	public void setMa5(double ma5) {
		this.ma5 = ma5;
	}

	public double getBar() {
		return bar;
	}

	public void setVolMa5(double volMa5) {
		this.volMa5 = volMa5;
	}

	public double getMa5() {
		return ma5;
	}

	public void setMa10(double ma10) {
		this.ma10 = ma10;
	}

	public double getVolMa5() {
		return volMa5;
	}

	public void setVolMa10(double volMa10) {
		this.volMa10 = volMa10;
	}

	public double getMa10() {
		return ma10;
	}

	public void setMa20(double ma20) {
		this.ma20 = ma20;
	}

	public double getVolMa10() {
		return volMa10;
	}

	public void setKdjK(double kdjK) {
		this.kdjK = kdjK;
	}

	public double getMa20() {
		return ma20;
	}

	public void setKdjD(double kdjD) {
		this.kdjD = kdjD;
	}

	public double getKdjK() {
		return kdjK;
	}

	public void setKdjJ(double kdjJ) {
		this.kdjJ = kdjJ;
	}

	public double getKdjD() {
		return kdjD;
	}

	public void setAuxValue1(double auxValue1) {
		this.auxValue1 = auxValue1;
	}

	public double getKdjJ() {
		return kdjJ;
	}

	public void setAuxValue2(double auxValue2) {
		this.auxValue2 = auxValue2;
	}

	public double getAuxValue1() {
		return auxValue1;
	}

	public double getAuxValue2() {
		return auxValue2;
	}

	/**
	 * Starts false for both constructors and for parsed instances, since MarketDataParser never
	 * sets it.
	 */
	private boolean flagged;

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/**
	 * Object.clone copies every field, and because the fields are primitives or immutable Strings
	 * the copy shares no mutable state with the original; implementing Cloneable keeps
	 * Object.clone from throwing.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setDate(int date) {
		this.date = date;
	}

}

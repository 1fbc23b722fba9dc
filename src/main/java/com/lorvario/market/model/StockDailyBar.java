/*
 * Holds one price bar for a stock. It has prices, volume, amount, an int date and a time string,
 * plus MACD parts (two EMAs, dif, dea, bar), 5/10/20-day price and volume averages, KDJ lines, two
 * spare numbers and a flag. The class computes nothing: StockDailyBarParser or other callers store
 * values already worked out. The parser sets date from "date" and then may overwrite it from a
 * 12-character time string. Every field is a primitive or a String, so clone gives a copy whose
 * later changes do not affect the original.
 */
package com.lorvario.market.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 
 * <b>股票日线数据</b>
 * 
 */
public class StockDailyBar implements JsonEntity, Cloneable {
	/** 股票代码 */
	private String code;
	/** 股票简称 */
	private String name;
	/** 开盘价 */
	private double open;
	/** 昨日收盘价 */
	private double prevClose;
	/** 最新价 */
	private double latest;
	/** 最高价 */
	private double high;
	/** 最低价 */
	private double low;
	/** 成交量 */
	private long volume;
	/** 成交额 */
	private long amount;
	/** 日期 */
	private int date;
	/** 时间 */
	private String time;

	/** 12日指数移动平均线 */
	private double ema12;
	/** 26日指数移动平均线 */
	private double ema26;
	/** 差离值 */
	private double dif;
	/** 差离值的均线 */
	private double dea;
	/** 柱状值 */
	private double bar;

	/** MA 5 日均线 */
	private double m5;
	/** Volume MA 5日均量 */
	private double vm5;
	/** MA 10日均线 */
	private double m10;
	/** Volume MA 10日均量 */
	private double vm10;
	/** MA 20日均线 */
	private double m20;
	/** KDJ指标 */
	private double kdjK;
	/**
	 * The D and J lines of KDJ, stored next to K and filled from the "kdjd" and "kdjj" keys.
	 */
	private double kdjD;
	private double kdjJ;

	/** 备用字段1 */
	private double spare1;
	/** 备用字段2 */
	private double spare2;
	/** 标记 */
	private boolean flag;

	/**
	 * Leaves every number at 0, the strings null and the flag false, ready for the parser to set
	 * only the keys it finds.
	 */
	public StockDailyBar() {

	}

	/**
	 * Sets only the four prices and volume; code, name, prevClose, amount, date, time and every
	 * indicator keep their defaults.
	 */
	public StockDailyBar(double open, double latest, double high, double low,
			long volume) {
		this.open = open;
		this.latest = latest;
		this.high = high;
		this.low = low;
		this.volume = volume;
	}

	/** 证券代码 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Time is write-only here. Its 12-character form also drives the date in the parser, so the
	 * two fields can come from the same source.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/** 今日开盘价 */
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

	/** 当前价 */
	public double getLatest() {
		return latest;
	}

	public void setLatest(double latest) {
		this.latest = latest;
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

	public void setVolume(long volume) {
		this.volume = volume;
	}

	/**
	 * Amount is write-only here; the parser passes it as a long, so a fractional amount in the
	 * JSON is not kept.
	 */
	public void setAmount(long amount) {
		this.amount = amount;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	/**
	 * The MACD setters store values as given and do not check them against one another. For
	 * example, setting dif does not recompute bar.
	 */
	public void setEma12(double ema12) {
		this.ema12 = ema12;
	}

	public void setEma26(double ema26) {
		this.ema26 = ema26;
	}

	public void setDif(double dif) {
		this.dif = dif;
	}

	public void setDea(double dea) {
		this.dea = dea;
	}

	public void setBar(double bar) {
		this.bar = bar;
	}

	public double getEma12() {
		return ema12;
	}

	public double getEma26() {
		return ema26;
	}

	public double getDif() {
		return dif;
	}

	public double getDea() {
		return dea;
	}

	public double getBar() {
		return bar;
	}

	public void setM5(double m5) {
		this.m5 = m5;
	}

	public void setVm5(double vm5) {
		this.vm5 = vm5;
	}

	public void setM10(double m10) {
		this.m10 = m10;
	}

	public void setVm10(double vm10) {
		this.vm10 = vm10;
	}

	public void setM20(double m20) {
		this.m20 = m20;
	}

	public void setKdjK(double kdjK) {
		this.kdjK = kdjK;
	}

	public void setKdjD(double kdjD) {
		this.kdjD = kdjD;
	}

	public void setKdjJ(double kdjJ) {
		this.kdjJ = kdjJ;
	}

	public void setSpare1(double spare1) {
		this.spare1 = spare1;
	}

	public void setSpare2(double spare2) {
		this.spare2 = spare2;
	}

	public double getM5() {
		return m5;
	}

	public double getM10() {
		return m10;
	}

	public double getVm5() {
		return vm5;
	}

	public double getVm10() {
		return vm10;
	}

	public double getM20() {
		return m20;
	}

	public double getKdjK() {
		return kdjK;
	}

	public double getKdjD() {
		return kdjD;
	}

	public double getKdjJ() {
		return kdjJ;
	}

	public double getSpare1() {
		return spare1;
	}

	public double getSpare2() {
		return spare2;
	}

	/**
	 * Reports the caller-set mark; it is false unless setFlag(true) was called.
	 */
	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean f) {
		this.flag = f;
	}

	/**
	 * super.clone copies every field one by one. Since this class implements Cloneable, that call
	 * does not fail here, but the declared exception still has to be handled by callers. Callers
	 * must also cast the returned Object back to StockDailyBar.
	 */
	public Object clone() throws CloneNotSupportedException {
		Object cloned = null;
		cloned = super.clone();
		return cloned;
	}
}

/*
 * Holds one trade-by-trade record: a time string, price, volume as a double and a raw "nat"
 * string, all filled by TradeTickParser. The price can be set but not read back.
 */
package com.lorvario.market.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 逐笔数据
 * 
 */
public class TradeTick implements JsonEntity {
	/** 时间 */
	private String time;
	/** 价格 */
	private double price;
	/** 本笔成交量 */
	private double volume;
	/**
	 * Copied verbatim from the "nat" key; it stays null when that key is absent.
	 */
	private String nat;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public String getNat() {
		return nat;
	}

	public void setNat(String nat) {
		this.nat = nat;
	}

}

/*
 * A plain data holder for one home watchlist row, filled through its constructor; the fields are
 * public and mutable.
 */
package com.lorvario.bean;

import com.lorvario.http.model2.JsonEntity;

/**
 * One row of the watchlist on the home screen; hasStock is false for an empty row.
 */
public class HomeStockItem implements JsonEntity {
	public int type;
	public boolean hasStock;
	public String code;
	public String name;
	public double price;
	public double changeRate;
	public double turnover;
	public String remark;

	/**
	 * The arguments map one to one onto the fields in declaration order, and no value is checked.
	 */
	public HomeStockItem(int type, boolean hasStock, String code, String name, double price, double changeRate,
			double turnover, String remark) {
		this.type = type;
		this.hasStock = hasStock;
		this.code = code;
		this.name = name;
		this.price = price;
		this.changeRate = changeRate;
		this.turnover = turnover;
		this.remark = remark;
	}
}

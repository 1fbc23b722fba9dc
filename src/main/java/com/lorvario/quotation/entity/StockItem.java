/*
 * Holds one ranking row in public fields with no logic; the numbers are doubles, while codes,
 * names and dates stay strings.
 */
package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One row of a stock or board ranking (StockSnapshotParser); fields a response lacks keep their
 * defaults.
 */
public class StockItem implements JsonEntity {
	/** fdm */
	public String fullCode;

	/** dm */
	public String code;

	/** jc */
	public String name;

	/** 最近成交价 */
	public double price;

	/** 成交数量 */
	public double volume;

	/** 振幅 */
	public double amplitude;

	/** 涨跌幅 */
	public double rate;

	/** 成交额 */
	public double amount;

	/** 5分钟涨速 */
	public double speed;

	/** 市盈率 */
	public double peRatio;

	/** 换手率 */
	public double turnover;

	/** 市值 */
	public double marketValue;

	/** 领涨股简称、代码 */
	public String ljc;

	public String lfdm;

	public String r3d;

	/** 昨日收盘、今日开盘、最高、最低 */
	public double zrsp;

	public double jrkp;

	public double zgcj;

	public double zdcj;

	/**
	 * Kept as the raw string; nothing here parses it.
	 */
	public String date;
}

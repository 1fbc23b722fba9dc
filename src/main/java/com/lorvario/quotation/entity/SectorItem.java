/*
 * Holds one sector row's code, short name, last price, change rate, total value and parameter, as
 * SectorParser reads them from JSON.
 */
package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 板块
 */
public class SectorItem implements JsonEntity {
	// fdm
	public String sectorCode;
	// 简称 jc
	public String shortName;
	// 最后价格 zjcj
	public double lastPrice;
	// 涨幅 rate
	public double changeRate;
	// 总市值 val
	public double value;
	// param
	public String parameter;
	/**
	 * SectorParser never sets index, so it stays 0 unless it is passed to the full constructor.
	 */
	public int index;

	public SectorItem() {
		super();
	}

	public SectorItem(String sectorCode, String shortName, double lastPrice,
			double changeRate, double value, String parameter, int index) {
		super();
		this.sectorCode = sectorCode;
		this.shortName = shortName;
		this.lastPrice = lastPrice;
		this.changeRate = changeRate;
		this.value = value;
		this.parameter = parameter;
		this.index = index;
	}

}

package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * Filled by CapitalParser. Missing keys leave numbers at 0 and code at null.
 */
public class CapitalInfo implements JsonEntity {

	// 总股本 totalCapital
	public double totalCapital;
	// 流通股本 currCapital
	public double currentCapital;
	// 四季度利润 profitFour
	public double fourQuarterProfit;
	// fullcode
	public String code;
}

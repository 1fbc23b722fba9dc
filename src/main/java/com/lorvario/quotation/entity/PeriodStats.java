package com.lorvario.quotation.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * Numeric fields stay 0 when their key is absent in PeriodStatsParser.
 */
public class PeriodStats implements JsonEntity {

	public double totalValue;
	// 当日市值 currVal
	public double currentValue;
	// 成本市值 aveVal
	public double averageValue;
	// 持仓盈亏 avePorf
	public double averageProfit;
	// dateTime
	public int date;
	// fullcode
	public String code;
}

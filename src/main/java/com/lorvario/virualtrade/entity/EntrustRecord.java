/*
 * Plain holder for one order's or deal's fields, filled by EntrustRecordParser with empty strings
 * or 0 for missing keys. Amounts stay double until the adapter truncates them.
 */
package com.lorvario.virualtrade.entity;

import com.lorvario.http.model2.JsonEntity;

/** One simulated order or deal, as EntrustRecordParser, RecordParser and OrderHelper read it. */
public class EntrustRecord implements JsonEntity {
	/** 委托编号, what a cancel names */
	public String entrustNo;
	public String stockCode;
	public String stockName;
	/** 1 买入, 2 卖出 */
	public String entrustType;
	public double entrustPrice;
	public double entrustAmount;
	public double dealAmount;
	public String status;
	/** yyyyMMddHHmmss */
	public String entrustTime;
}

/*
 * Carries one deal's fields as strings; businessBalance, businessPrice and fare stay as the
 * server's text, so any sum or check must parse them first.
 */
package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One broker deal (成交), as BusinessRecordParser reads it.
 */
public class BusinessRecord implements JsonEntity {
	public String businessAmount;//成交数量
	public String businessBalance;//成交金额
	public String businessPrice;//成交价格
	public String businessTime;
	public String date;
	public String entrustBs;//1买入 2卖出
	public String entrustBsName;
	public String stockCode;
	public String stockName;
	public String initDate;
	public String occurAmount;
	public String fare;//手续费
}

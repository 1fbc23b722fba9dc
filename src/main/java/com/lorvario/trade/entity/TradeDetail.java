/*
 * JSON-mapped result record with display fields for a title, content, link, status, remark and
 * date, plus the receipt fields of a placed order.
 */
package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

public class TradeDetail implements JsonEntity {
	
	public String title;//标题
	public String content;
	public String url;
	public String status;//状态
	public String remark;
	public String date;//日期

	// 委托下单(entrust_order)的回执
	public String batchNo;
	public String entrustNo;//委托编号
	public String entrustTime;
	public String initDate;
	public String reportNo;
	public String seatNo;
}

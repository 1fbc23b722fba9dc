package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * Plain data holder; all fields stay null unless set.
 */
public class TradeDetail implements JsonEntity {
	
	public String title;//标题
	public String content;
	public String url;
	public String status;//状态
	public String remark;
	public String date;//日期
}

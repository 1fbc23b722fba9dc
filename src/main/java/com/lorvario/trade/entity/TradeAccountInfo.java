/*
 * JSON-mapped record of one account attribute, kept as four strings.
 */
package com.lorvario.trade.entity;

import com.lorvario.http.model2.JsonEntity;

public class TradeAccountInfo implements JsonEntity {
	
	public String type;//类型
	public String code;//类型码
	public String name;//类型名称
	public String value;//值
}

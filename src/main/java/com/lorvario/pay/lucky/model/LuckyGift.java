package com.lorvario.pay.lucky.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 奖品
 */
public class LuckyGift implements JsonEntity {

	/**
	 * Server-assigned gift code.
	 */
	public String giftNo;//	奖品编号
	
	public String logo;//	奖品logo
	
	public String name;//	奖品name
	
	public String tip;//	tip
}

/*
 * One progress step of a prize record: step number, time and detail text, filled by
 * LuckyStepParser.
 */
package com.lorvario.pay.lucky.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * 挖矿步骤
 */
public class LuckyStep implements JsonEntity {
		
	public int step;//  	步骤
		
	public String time;//	时间
	
	public String tip;//	详情
}

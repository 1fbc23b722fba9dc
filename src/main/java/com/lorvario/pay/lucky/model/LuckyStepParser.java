/*
 * Builds one LuckyStep from a JSON object, copying step, time and tip only when the inherited
 * hasNumber or hasValue checks pass. Missing keys leave step at 0 and the strings null.
 */
package com.lorvario.pay.lucky.model;

import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 活动明细解析器
 * 
 */
public class LuckyStepParser extends JsonParser<LuckyStep>{
	
	public LuckyStep parseStep(JSONObject jsonObj) throws JSONException {
		LuckyStep item = new LuckyStep();
		if(hasNumber(jsonObj, "step")){
			item.step = jsonObj.getInt("step");
		}
		if(hasValue(jsonObj, "time")){
			item.time = jsonObj.getString("time");
		}
		if(hasValue(jsonObj, "tip")){
			item.tip = jsonObj.getString("tip");
		}
		return item;
	}
	
}

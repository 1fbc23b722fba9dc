/*
 * Turns prize JSON into LuckyGift objects. parseGift copies giftNo, logo, name and tip when
 * present and leaves absent ones null, and parseGiftList applies it to each array element in
 * order.
 */
package com.lorvario.pay.lucky.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.pay.lucky.model.LuckyGift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 奖品列表信息解析器
 * 
 */
public class LuckyGiftParser extends JsonParser<LuckyGift>{
	public LuckyGift parseGift(JSONObject jsonObj) throws JSONException {
		LuckyGift item = new LuckyGift();
		if(hasValue(jsonObj, "giftNo")){
			item.giftNo = jsonObj.getString("giftNo");
		}
		if(hasValue(jsonObj, "logo")){
			item.logo = jsonObj.getString("logo");
		}
		if(hasValue(jsonObj, "name")){
			item.name = jsonObj.getString("name");
		}
		if(hasValue(jsonObj, "tip")){
			item.tip = jsonObj.getString("tip");
		}
		return item;
	}
	
	/**
	 * The result keeps the array's order and length, and an empty array gives an empty list. A
	 * non-object element makes getJSONObject throw, so no partial list is returned.
	 */
	public ResultList<LuckyGift> parseGiftList(JSONArray jsonArr) throws JSONException {
		ResultList<LuckyGift> itemList = new ResultList<LuckyGift>();
		LuckyGift item = null;
		for (int i = 0; i < jsonArr.length(); i++) {
			item = parseGift(jsonArr.getJSONObject(i));
			itemList.add(item);
		}
		return itemList;
	}
}

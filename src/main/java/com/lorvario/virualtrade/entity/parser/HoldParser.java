/*
 * Builds one Hold from one JSON object using only lenient opt lookups, so a missing key leaves an
 * empty string or zero instead of failing.
 */
package com.lorvario.virualtrade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.virualtrade.entity.Hold;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One simulated holding; each key fills the field of its name, and price fills currentPrice.
 */
public class HoldParser extends JsonParser<Hold> {
	@Override
	public Hold parse(JSONObject object) throws JSONException {
		Hold hold = new Hold();
		hold.stockCode = object.optString("stockCode", "");
		hold.stockName = object.optString("stockName", "");
		hold.exchangeType = object.optString("exchangeType", "");
		// A missing or non-numeric value becomes 0, so a zero cost price may mean the key was
		// absent. A numeric string such as "12.5" reads as 12.5.
		hold.costPrice = object.optDouble("costPrice", 0);
		hold.currentPrice = object.optDouble("price", 0);
		hold.amount = object.optDouble("amount", 0);
		hold.todayBuyAmount = object.optDouble("todayBuyAmount", 0);
		hold.todaySellAmount = object.optDouble("todaySellAmount", 0);
		hold.todaySellBalance = object.optDouble("todaySellBalance", 0);
		hold.sellBalance = object.optDouble("sellBalance", 0);
		hold.totalCost = object.optDouble("totalCost", 0);
		hold.todayBuyCost = object.optDouble("todayBuyCost", 0);
		// Each call returns a new Hold.
		return hold;
	}
}

package com.lorvario.virualtrade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.virualtrade.entity.Hold;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One simulated holding. The fields are filled as StockAssetsActivity reckons with them: the
 * shares held in holdProfit, those bought today in holdDays, those sold today in todayProfit, the
 * money of today's sales in positionRatio and of all sales in sellableQuantity.
 */
public class TradeRecordHelper extends JsonParser<Hold> {
	@Override
	public Hold parse(JSONObject object) throws JSONException {
		Hold hold = new Hold();
		hold.stockCode = object.optString("stockCode", "");
		hold.stockName = object.optString("stockName", "");
		hold.exchangeType = object.optString("exchangeType", "");
		hold.costPrice = object.optDouble("costPrice", 0);
		hold.currentPrice = object.optDouble("price", 0);
		hold.holdProfit = object.optDouble("amount", 0);
		hold.holdDays = object.optDouble("todayBuyAmount", 0);
		hold.todayProfit = object.optDouble("todaySellAmount", 0);
		hold.positionRatio = object.optDouble("todaySellBalance", 0);
		hold.sellableQuantity = object.optDouble("sellBalance", 0);
		hold.totalCost = object.optDouble("totalCost", 0);
		hold.todayBuyCost = object.optDouble("todayBuyCost", 0);
		return hold;
	}
}

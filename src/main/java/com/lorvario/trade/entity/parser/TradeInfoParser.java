/*
 * Fills a TradeInfo from one JSON object: six camel-case text keys as strings, two ids as longs
 * and one flag as an int, each only when its guard accepts the key.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.TradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户信息解析
 */
public class TradeInfoParser extends JsonParser<TradeInfo> {

	@Override
	public TradeInfo parse(JSONObject object) throws JSONException {
		TradeInfo tradeInfo = new TradeInfo();

		if (hasValue(object, "alert")) {
			tradeInfo.alert = object.getString("alert");
		}
		if (hasValue(object, "regUrl")) {
			tradeInfo.regUrl = object.getString("regUrl");
		}
		if (hasValue(object, "tradeLabel")) {
			tradeInfo.tradeLabel = object.getString("tradeLabel");
		}
		if (hasValue(object, "tradeName")) {
			tradeInfo.tradeName = object.getString("tradeName");
		}
		if (hasValue(object, "tradeNo")) {
			tradeInfo.tradeNo = object.getString("tradeNo");
		}
		if (hasValue(object, "tradePhone")) {
			tradeInfo.tradePhone = object.getString("tradePhone");
		}
		// The ids use hasNumber and getLong instead of the string guard, so userId and tradeId
		// stay numeric, and a rejected key leaves the id as the new TradeInfo set it.
		if(hasNumber(object, "userId")) {
			tradeInfo.userId = object.getLong("userId");
		}
		if(hasNumber(object, "tradeId")) {
			tradeInfo.tradeId = object.getLong("tradeId");
		}
		
		// isAdd is read as an int, not a boolean; its meaning is left to callers.
		if(hasNumber(object, "isAdd")) {
			tradeInfo.isAdd = object.getInt("isAdd");
		}

		return tradeInfo;
	}
}

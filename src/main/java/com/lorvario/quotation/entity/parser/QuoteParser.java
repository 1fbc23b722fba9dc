/*
 * Builds a new Quote on each call from one JSON object. Text and the main numbers are read only
 * after hasValue or hasNumber accepts the key. The order-book levels go through optDouble. Either
 * way, a missing key leaves a default instead of throwing.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.Quote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时行情：dm、fdm、jc、zjcj、zrsp、jrkp、zgcj、zdcj、cjsl、cjje、turn、date、time、updateTime，五档买卖盘
 * mrjg1-5、mrsl1-5（买入价、量）与 mcjg1-5、mcsl1-5（卖出价、量）；缺少的键保持默认值。
 */
public class QuoteParser extends JsonParser<Quote> {

	@Override
	public Quote parse(JSONObject json) throws JSONException {
		Quote q = new Quote();
		// getString and getDouble throw JSONException for a missing key, so each read is guarded
		// by its check; a key that fails the check leaves the field null or 0.
		if (hasValue(json, "dm")) {
			q.code = json.getString("dm");
		}
		if (hasValue(json, "fdm")) {
			q.fullCode = json.getString("fdm");
		}
		if (hasValue(json, "jc")) {
			q.name = json.getString("jc");
		}
		if (hasNumber(json, "zjcj")) {
			q.price = json.getDouble("zjcj");
		}
		if (hasNumber(json, "zrsp")) {
			q.preClose = json.getDouble("zrsp");
		}
		if (hasNumber(json, "jrkp")) {
			q.open = json.getDouble("jrkp");
		}
		if (hasNumber(json, "zgcj")) {
			q.high = json.getDouble("zgcj");
		}
		if (hasNumber(json, "zdcj")) {
			q.low = json.getDouble("zdcj");
		}
		if (hasNumber(json, "cjsl")) {
			q.volume = json.getDouble("cjsl");
		}
		if (hasNumber(json, "cjje")) {
			q.amount = json.getDouble("cjje");
		}
		if (hasNumber(json, "turn")) {
			q.turnover = json.getDouble("turn");
		}
		if (hasValue(json, "date")) {
			q.tradeDate = json.getString("date");
		}
		if (hasValue(json, "time")) {
			q.tradeTime = json.getString("time");
		}
		if (hasValue(json, "updateTime")) {
			q.updateTime = json.getString("updateTime");
		}
		// optDouble returns the fallback 0 when the key is missing or not a number, so an empty
		// book level reads as price 0 and volume 0.
		q.buyPrice1 = json.optDouble("mrjg1", 0);
		q.buyVolume1 = json.optDouble("mrsl1", 0);
		q.sellPrice1 = json.optDouble("mcjg1", 0);
		q.sellVolume1 = json.optDouble("mcsl1", 0);
		q.buyPrice2 = json.optDouble("mrjg2", 0);
		q.buyVolume2 = json.optDouble("mrsl2", 0);
		q.sellPrice2 = json.optDouble("mcjg2", 0);
		q.sellVolume2 = json.optDouble("mcsl2", 0);
		q.buyPrice3 = json.optDouble("mrjg3", 0);
		q.buyVolume3 = json.optDouble("mrsl3", 0);
		q.sellPrice3 = json.optDouble("mcjg3", 0);
		q.sellVolume3 = json.optDouble("mcsl3", 0);
		q.buyPrice4 = json.optDouble("mrjg4", 0);
		q.buyVolume4 = json.optDouble("mrsl4", 0);
		q.sellPrice4 = json.optDouble("mcjg4", 0);
		q.sellVolume4 = json.optDouble("mcsl4", 0);
		q.buyPrice5 = json.optDouble("mrjg5", 0);
		q.buyVolume5 = json.optDouble("mrsl5", 0);
		q.sellPrice5 = json.optDouble("mcjg5", 0);
		q.sellVolume5 = json.optDouble("mcsl5", 0);
		return q;
	}
}

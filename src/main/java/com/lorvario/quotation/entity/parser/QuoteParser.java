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
		for (int i = 1; i <= 5; i++) {
			double[] level = { json.optDouble("mrjg" + i, 0), json.optDouble("mrsl" + i, 0), json.optDouble("mcjg" + i, 0),
					json.optDouble("mcsl" + i, 0) };
			setLevel(q, i, level);
		}
		return q;
	}

	/** Level i (1 to 5) of the book: buy price and volume, sell price and volume. */
	private static void setLevel(Quote q, int i, double[] v) {
		switch (i) {
		case 1:
			q.buyPrice1 = v[0]; q.buyVolume1 = v[1]; q.sellPrice1 = v[2]; q.sellVolume1 = v[3];
			break;
		case 2:
			q.buyPrice2 = v[0]; q.buyVolume2 = v[1]; q.sellPrice2 = v[2]; q.sellVolume2 = v[3];
			break;
		case 3:
			q.buyPrice3 = v[0]; q.buyVolume3 = v[1]; q.sellPrice3 = v[2]; q.sellVolume3 = v[3];
			break;
		case 4:
			q.buyPrice4 = v[0]; q.buyVolume4 = v[1]; q.sellPrice4 = v[2]; q.sellVolume4 = v[3];
			break;
		default:
			q.buyPrice5 = v[0]; q.buyVolume5 = v[1]; q.sellPrice5 = v[2]; q.sellVolume5 = v[3];
			break;
		}
	}
}

package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.Quote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时行情：dm、fdm、jc、zjcj、zrsp、jrkp、zgcj、zdcj、cjsl、cjje、turn、date、time、updateTime；缺少的键保持默认值。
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
		return q;
	}
}

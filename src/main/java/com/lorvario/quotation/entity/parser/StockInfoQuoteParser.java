/*
 * Builds one StockInfo on each call: the code comes from fdm or else dm, each number is copied
 * only after hasDouble accepts its key, and the change fields are worked out last from two of the
 * copied slots.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.StockInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one real-time quote into the StockInfo layout the quote screens and charts read: price holds
 * the change rate (%), low the latest price, turnover the change amount, open the previous close,
 * high the open, amount the day's high, volume the day's low, close the volume, prevClose the
 * traded amount and remark the time (HH:mm:ss). Absent keys keep their defaults.
 */
public class StockInfoQuoteParser extends JsonParser<StockInfo> {

	@Override
	public StockInfo parse(JSONObject json) throws JSONException {
		StockInfo info = new StockInfo();
		// fdm wins when both keys are present; dm is read only when fdm is absent.
		if (hasValue(json, "fdm")) {
			info.code = json.getString("fdm");
		} else if (hasValue(json, "dm")) {
			info.code = json.getString("dm");
		}
		if (hasValue(json, "jc")) {
			info.name = json.getString("jc");
		}
		if (hasDouble(json, "zjcj")) {
			info.low = json.getDouble("zjcj");
		}
		if (hasDouble(json, "zrsp")) {
			info.open = json.getDouble("zrsp");
		}
		if (hasDouble(json, "jrkp")) {
			info.high = json.getDouble("jrkp");
		}
		if (hasDouble(json, "zgcj")) {
			info.amount = json.getDouble("zgcj");
		}
		if (hasDouble(json, "zdcj")) {
			info.volume = json.getDouble("zdcj");
		}
		if (hasDouble(json, "cjsl")) {
			info.close = json.getDouble("cjsl");
		}
		if (hasDouble(json, "cjje")) {
			info.prevClose = json.getDouble("cjje");
		}
		if (hasValue(json, "time")) {
			info.remark = json.getString("time");
		}
		// The change is worked out from the latest price and the previous close.
		if (info.low != 0 && info.open != 0) {
			// Skipped when either value is 0, which also avoids dividing by a zero previous close;
			// for example, a latest price of 10.5 and a previous close of 10 give turnover 0.5 and
			// price 5.0.
			info.turnover = info.low - info.open;
			info.price = info.turnover * 100 / info.open;
		}
		return info;
	}
}

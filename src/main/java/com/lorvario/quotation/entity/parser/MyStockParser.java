/*
 * Builds a MyStock from one watchlist JSON object, mapping the lower-case server keys onto its
 * fields.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.MyStock;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStockParser extends JsonParser<MyStock> {

	@Override
	public MyStock parse(JSONObject json) throws JSONException {
		MyStock info = new MyStock();

		// Missing keys leave the Long ids null rather than 0, so an absent id stays
		// distinguishable from a real one.
		if (hasValue(json, "mystockid")) {
			info.myStockId = json.getLong("mystockid");
		}

		if (hasValue(json, "stockid")) {
			info.stockId = json.getLong("stockid");
		}

		if (hasValue(json, "fullcode")) {
			info.fullCode = json.getString("fullcode");
		}

		if (hasValue(json, "stockname")) {
			info.stockName = json.getString("stockname");
		}

		// stockreals fills stockReal, the same field AddStockTask derives from the full code.
		if (hasValue(json, "stockreals")) {
			info.stockReal = json.getString("stockreals");
		}

		if (hasValue(json, "stockpy")) {
			info.pinyin = json.getString("stockpy");
		}

		return info;
	}

}

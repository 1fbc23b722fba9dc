/*
 * Builds a TradeDetail from one tick JSON object.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.TradeDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeDetailParser extends JsonParser<TradeDetail> {

	@Override
	public TradeDetail parse(JSONObject json) throws JSONException {
		TradeDetail info = new TradeDetail();

		if (json.has("time"))
			info.time = json.getString("time");
		// zjcj and cjsl are parsed only when their text is an optional minus followed by digits,
		// dots or E, so "12.5" is read while an empty string leaves the value 0.0.
		if (json.has("zjcj") && !json.isNull("zjcj")
				&& json.getString("zjcj").matches("[-]?[0-9.E]+$"))
			info.lastPrice = json.getDouble("zjcj");
		if (json.has("cjsl") && !json.isNull("cjsl")
				&& json.getString("cjsl").matches("[-]?[0-9.E]+$"))
			info.volume = json.getDouble("cjsl");
		if (json.has("nat"))
			info.nature = json.getString("nat");

		return info;
	}

}

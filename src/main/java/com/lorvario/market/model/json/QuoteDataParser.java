/*
 * Maps each short key onto one QuoteData field. Every read is guarded by hasDouble or hasValue, so
 * a missing key leaves that field at its default instead of throwing.
 */
package com.lorvario.market.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.market.model.QuoteData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the live quote of a minute-line response (zrsp, zgcj, zdcj, zjcj, cjsl, cjje, time);
 * absent keys stay 0 or null.
 */
public class QuoteDataParser extends JsonParser<QuoteData> {

	@Override
	public QuoteData parse(JSONObject json) throws JSONException {
		// A new object on every call, so no values carry over from one response to the next.
		QuoteData data = new QuoteData();
		if (hasDouble(json, "zrsp"))
			data.basePrice = json.getDouble("zrsp");
		if (hasDouble(json, "zgcj"))
			data.highPrice = json.getDouble("zgcj");
		if (hasDouble(json, "zdcj"))
			data.lowPrice = json.getDouble("zdcj");
		if (hasDouble(json, "zjcj"))
			data.price = json.getDouble("zjcj");
		if (hasDouble(json, "cjsl"))
			data.volume = json.getDouble("cjsl");
		if (hasDouble(json, "cjje"))
			data.turnover = json.getDouble("cjje");
		// Time is read as a string and kept as sent, for example 14:35:02.
		if (hasValue(json, "time"))
			data.time = json.getString("time");
		return data;
	}
}

/*
 * Builds a PeriodStats from one JSON object holding total, current and cost values, position
 * profit, a date number and a full code.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.PeriodStats;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodStatsParser extends JsonParser<PeriodStats> {

	@Override
	public PeriodStats parse(JSONObject json) throws JSONException {
		PeriodStats info = new PeriodStats();

		if (hasDouble(json, "tolVal")) {
			info.totalValue = json.getDouble("tolVal");
		}

		if (hasDouble(json, "currVal")) {
			info.currentValue = json.getDouble("currVal");
		}

		if (hasDouble(json, "aveVal")) {
			info.averageValue = json.getDouble("aveVal");
		}

		if (hasDouble(json, "avePorf")) {
			info.averageProfit = json.getDouble("avePorf");
		}

		// dateTime is stored as an int; when the key fails the check, date stays 0.
		if (hasLong(json, "dateTime")) {
			info.date = json.getInt("dateTime");
		}
		
		// fullcode is read whenever the key exists, without the value check used for the keys
		// above.
		if (json.has("fullcode"))
			info.code = json.getString("fullcode");

		return info;
	}

}

/*
 * Turns one JSON object into a CapitalInfo, copying the full code and the total capital, current
 * capital and four-quarter profit figures when they are present.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.CapitalInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitalParser extends JsonParser<CapitalInfo> {

	@Override
	public CapitalInfo parse(JSONObject json) throws JSONException {
		CapitalInfo info = new CapitalInfo();

		// Each key is read only when its JsonParser check passes, so a missing key leaves null or
		// 0.0 instead of throwing.
		if (hasValue(json, "fullcode")) {
			info.code = json.getString("fullcode");
		}
		
		if (hasDouble(json, "totalCapital")) {
			info.totalCapital = json.getDouble("totalCapital");
		}

		if (hasDouble(json, "currCapital")) {
			info.currentCapital = json.getDouble("currCapital");
		}

		if (hasDouble(json, "profitFour")) {
			info.fourQuarterProfit = json.getDouble("profitFour");
		}
		return info;
	}

}

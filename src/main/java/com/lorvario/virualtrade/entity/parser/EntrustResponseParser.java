/*
 * Reads the common answer fields, then looks inside "data" for an account and a holdings list.
 */
package com.lorvario.virualtrade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.virualtrade.entity.EntrustResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An answer of the simulated trade service, with the account and holdings when "data" has them. */
public class EntrustResponseParser extends JsonParser<EntrustResult> {
	@Override
	public EntrustResult parse(JSONObject object) throws JSONException {
		EntrustResult result = new EntrustResult();
		// A missing "success" gives false, so such an answer never passes isSuccess.
		result.success = object.optBoolean("success", false);
		result.code = object.optInt("code", 0);
		result.message = object.optString("msg", "");
		if (object.has("data") && !object.isNull("data")) {
			// getString keeps "data" as text whatever its JSON type, so an object becomes its JSON
			// text.
			result.data = object.getString("data");
			JSONObject data = object.optJSONObject("data");
			// Only an object-valued "data" is searched, so a string or number there leaves
			// tradeAccount null and holds empty.
			if (data != null) {
				if (data.optJSONObject("account") != null)
					result.tradeAccount = new TradeAccountParser().parse(data.getJSONObject("account"));
				JSONArray holds = data.optJSONArray("holds");
				if (holds != null)
					result.holds.addAll(new HoldParser().parseArray(holds));
			}
		}
		return result;
	}
}

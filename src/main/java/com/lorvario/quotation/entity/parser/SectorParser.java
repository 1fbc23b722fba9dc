/*
 * Maps one sector JSON object's short server keys (fdm, jc, zjcj, rate, val, param) onto a
 * SectorItem.
 */
package com.lorvario.quotation.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.entity.SectorItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SectorParser extends JsonParser<SectorItem> {

	@Override
	public SectorItem parse(JSONObject json) throws JSONException {
		SectorItem info = new SectorItem();

		// Each field is copied only when its check passes, so absent keys keep null or 0.0; index
		// is never set here and stays 0.
		if (hasValue(json, "fdm")) {
			info.sectorCode = json.getString("fdm");
		}

		if (hasValue(json, "jc")) {
			info.shortName = json.getString("jc");
		}

		if (hasDouble(json, "zjcj")) {
			info.lastPrice = json.getDouble("zjcj");
		}

		if (hasDouble(json, "rate")) {
			info.changeRate = json.getDouble("rate");
		}

		if (hasDouble(json, "val")) {
			info.value = json.getDouble("val");
		}

		if (hasValue(json, "param")) {
			info.parameter = json.getString("param");
		}

		return info;
	}

}

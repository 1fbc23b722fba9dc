/*
 * Turns one JSON object into a DividendInfo, copying each known key into its field.
 */
package com.lorvario.quotation.kline.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.data.DividendInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DividendInfoParser extends JsonParser<DividendInfo> {

	@Override
	public DividendInfo parse(JSONObject data) throws JSONException {
		DividendInfo d = new DividendInfo();
		// Each key is copied only when its has-check passes, so a missing key leaves that field at
		// 0 or null rather than raising JSONException; the order of the checks does not matter
		// since no field is written twice.
		if (hasString(data, "fdm")) {
			d.setCode(data.getString("fdm"));
		}

		if (hasDouble(data, "songGu")) {
			d.setBonusShares(data.getDouble("songGu"));
		}
		if (hasDouble(data, "peiGu")) {
			d.setRightsShares(data.getDouble("peiGu"));
		}
		if (hasDouble(data, "peiJia")) {
			d.setRightsPrice(data.getDouble("peiJia"));
		}
		if (hasDouble(data, "fenHong")) {
			d.setDividend(data.getDouble("fenHong"));
		}

		if (hasInt(data, "stockDate")) {
			d.setDate(data.getInt("stockDate"));
		}

		return d;
	}

}

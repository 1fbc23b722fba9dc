/*
 * Builds a DividendRecord from one JSON object by mapping fdm, songGu, peiGu, peiJia, fenHong and
 * stockDate onto its setters. Each read runs only when the inherited string, number or integer
 * check for that key passes. Any key that fails its check leaves the field at its default.
 */
package com.lorvario.market.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.market.model.DividendRecord;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史派发记录解析
 * 
 */
public class DividendRecordParser extends JsonParser<DividendRecord> {

	@Override
	public DividendRecord parse(JSONObject o) throws JSONException {
		DividendRecord dr = new DividendRecord();
		if (hasString(o, "fdm"))
			dr.setCode(o.getString("fdm"));
		if (hasNumber(o, "songGu"))
			dr.setBonusShares(o.getDouble("songGu"));
		if (hasNumber(o, "peiGu"))
			dr.setRightsShares(o.getDouble("peiGu"));
		if (hasNumber(o, "peiJia"))
			dr.setRightsPrice(o.getDouble("peiJia"));
		if (hasNumber(o, "fenHong"))
			dr.setCashDividend(o.getDouble("fenHong"));
		if (hasInteger(o, "stockDate"))
			dr.setStockDate(o.getInt("stockDate"));
		return dr;
	}

}

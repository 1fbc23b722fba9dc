/*
 * Builds a TradeTick from one JSON object. Time and nat are copied whenever present, while price
 * and volume are read only when their text looks numeric.
 */
package com.lorvario.market.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.market.model.TradeTick;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeTickParser extends JsonParser<TradeTick> {

	@Override
	public TradeTick parse(JSONObject o) throws JSONException {
		TradeTick tt = new TradeTick();
		if (o.has("time"))
			tt.setTime(o.getString("time"));
		// The pattern allows an optional minus followed by digits, dots and E. For example, "12.5"
		// and "1.2E3" pass, but "1E-3" and "" fail, so the price stays 0.
		if (o.has("zjcj") && !o.isNull("zjcj")
				&& o.getString("zjcj").matches("[-]?[0-9.E]+$"))
			tt.setPrice(o.getDouble("zjcj"));
		if (o.has("cjsl") && !o.isNull("cjsl")
				&& o.getString("cjsl").matches("[-]?[0-9.E]+$"))
			tt.setVolume(o.getDouble("cjsl"));
		if (o.has("nat"))
			tt.setNat(o.getString("nat"));
		return tt;
	}

}

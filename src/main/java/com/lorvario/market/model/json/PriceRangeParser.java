/*
 * Builds a PriceRange by copying five keys as strings. The only guard is has(), so a key that is
 * present goes straight to getString, whatever type its value holds.
 */
package com.lorvario.market.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.market.model.PriceRange;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceRangeParser extends JsonParser<PriceRange> {

	@Override
	public PriceRange parse(JSONObject o) throws JSONException {
		PriceRange tt = new PriceRange();
		if (o.has("result"))
			tt.setResult(o.getString("result"));
		if (o.has("time"))
			tt.setTime(o.getString("time"));
		if (o.has("dateTime"))
			tt.setDateTime(o.getString("dateTime"));
		if (o.has("max"))
			tt.setMax(o.getString("max"));
		if (o.has("min"))
			tt.setMin(o.getString("min"));
		return tt;
	}

}

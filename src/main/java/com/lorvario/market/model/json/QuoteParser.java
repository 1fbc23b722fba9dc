/*
 * Turns one quote JSON object into a StockQuote by copying each key that is present into a
 * numbered text or number slot. Positions 8 to 14 are never written here. Every read is guarded by
 * hasValue or hasDouble, so a partial response still returns a quote with only the slots it had.
 */
package com.lorvario.market.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.market.model.StockQuote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one quote into StockQuote's positions: text1 full code (fdm), text2 code (dm), text3 name
 * (jc); number1 previous close (zrsp), 2 open (jrkp), 3 latest (zjcj), 4 volume (cjsl), 5 turnover
 * (cjje), 6 high (zgcj), 7 low (zdcj); 15/16 second sell price and volume (mcjg2, mcsl2), 17/18
 * first sell (mcjg1, mcsl1), 19/20 first buy (mrjg1, mrsl1), 21/22 second buy (mrjg2, mrsl2).
 * Absent keys stay null or 0.
 */
public class QuoteParser extends JsonParser<StockQuote> {

	@Override
	public StockQuote parse(JSONObject json) throws JSONException {
		// A new quote on every call; a slot whose key is missing keeps StockQuote's default.
		StockQuote q = new StockQuote();
		if (hasValue(json, "fdm"))
			q.setText1(json.getString("fdm"));
		if (hasValue(json, "dm"))
			q.setText2(json.getString("dm"));
		if (hasValue(json, "jc"))
			q.setText3(json.getString("jc"));
		if (hasDouble(json, "zrsp"))
			q.setNumber1(json.getDouble("zrsp"));
		if (hasDouble(json, "jrkp"))
			q.setNumber2(json.getDouble("jrkp"));
		if (hasDouble(json, "zjcj"))
			q.setNumber3(json.getDouble("zjcj"));
		if (hasDouble(json, "cjsl"))
			q.setNumber4(json.getDouble("cjsl"));
		if (hasDouble(json, "cjje"))
			q.setNumber5(json.getDouble("cjje"));
		if (hasDouble(json, "zgcj"))
			q.setNumber6(json.getDouble("zgcj"));
		if (hasDouble(json, "zdcj"))
			q.setNumber7(json.getDouble("zdcj"));
		// Depth is written from the outside in: second sell at 15/16, first sell at 17/18, first
		// buy at 19/20 and second buy at 21/22. The best sell and buy prices therefore sit next to
		// each other in slots 17 to 20.
		if (hasDouble(json, "mcjg2"))
			q.setNumber15(json.getDouble("mcjg2"));
		if (hasDouble(json, "mcsl2"))
			q.setNumber16(json.getDouble("mcsl2"));
		if (hasDouble(json, "mcjg1"))
			q.setNumber17(json.getDouble("mcjg1"));
		if (hasDouble(json, "mcsl1"))
			q.setNumber18(json.getDouble("mcsl1"));
		if (hasDouble(json, "mrjg1"))
			q.setNumber19(json.getDouble("mrjg1"));
		if (hasDouble(json, "mrsl1"))
			q.setNumber20(json.getDouble("mrsl1"));
		if (hasDouble(json, "mrjg2"))
			q.setNumber21(json.getDouble("mrjg2"));
		if (hasDouble(json, "mrsl2"))
			q.setNumber22(json.getDouble("mrsl2"));
		return q;
	}
}

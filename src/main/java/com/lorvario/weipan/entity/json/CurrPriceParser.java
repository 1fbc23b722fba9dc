/*
 * Fills a CurrPrice quote from JSON. Four string keys go to text fields and seven numeric keys to
 * double fields, each only when its check passes.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.CurrPrice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CurrPriceParser
 * @Description: 当前价格
 */
public class CurrPriceParser extends JsonParser<CurrPrice> {

	@Override
	public CurrPrice parse(JSONObject json) throws JSONException {
		CurrPrice entity = new CurrPrice();
		// fdm goes to symbol, dm to name, jc to date and dateTime to market.
		if (hasString(json, "fdm"))
			entity.symbol = json.getString("fdm");
		if (hasString(json, "dm"))
			entity.name = json.getString("dm");
		if (hasString(json, "jc"))
			entity.date = json.getString("jc");
		if (hasString(json, "dateTime"))
			entity.market = json.getString("dateTime");
		// zrsp goes to open, jrkp to high, zjcj to low, zgcj to close and zdcj to preClose.
		if (hasDouble(json, "zrsp"))
			entity.open = json.getDouble("zrsp");
		if (hasDouble(json, "jrkp"))
			entity.high = json.getDouble("jrkp");
		if (hasDouble(json, "zjcj"))
			entity.low = json.getDouble("zjcj");
		if (hasDouble(json, "zgcj"))
			entity.close = json.getDouble("zgcj");
		if (hasDouble(json, "zdcj"))
			entity.preClose = json.getDouble("zdcj");
		// amt goes to volume and rate to amount.
		if (hasDouble(json, "amt"))
			entity.volume = json.getDouble("amt");
		if (hasDouble(json, "rate"))
			entity.amount = json.getDouble("rate");
		return entity;
	}

}

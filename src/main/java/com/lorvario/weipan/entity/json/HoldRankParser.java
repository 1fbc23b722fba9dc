/*
 * Parses holding-rank JSON into WeipanQuote rows. parseArray calls parse on each element in order,
 * giving an empty list for an empty array.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.weipan.entity.WeipanQuote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HoldRankParser
 * @Description: 持仓排行
 */
public class HoldRankParser extends JsonParser<WeipanQuote> {

	@Override
	public WeipanQuote parse(JSONObject json) throws JSONException {
		WeipanQuote entity = new WeipanQuote();
		if (hasNumber(json, "userId"))
			entity.userId = json.getLong("userId");
		// plAmount goes to open and ratio to close.
		if (hasDouble(json, "plAmount"))
			entity.open = json.getDouble("plAmount");
		if (hasDouble(json, "ratio"))
			entity.close = json.getDouble("ratio");
		// image goes to symbol, while name and time keep their own field names.
		if(hasString(json, "image"))
			entity.symbol = json.getString("image");
		if(hasString(json, "name"))
			entity.name = json.getString("name");
		if(hasString(json, "time"))
			entity.time = json.getString("time");
		return entity;
	}

	@Override
	public ResultList<WeipanQuote> parseArray(JSONArray jsons)
			throws JSONException {
		ResultList<WeipanQuote> list = new ResultList<WeipanQuote>();
		// A null array throws NullPointerException, and a non-object element makes getJSONObject
		// throw JSONException, which aborts the whole list.
		for (int i = 0; i < jsons.length(); i++) {
			list.add(parse(jsons.getJSONObject(i)));
		}
		return list;
	}

}

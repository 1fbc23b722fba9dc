/*
 * Turns an income record JSON object into an IncomeRecordItem, and a JSON array into a ResultList
 * of them through JsonParser.parseArray.
 */
package com.lorvario.goldexperience.entity.parser;

import com.lorvario.goldexperience.entity.IncomeRecordItem;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeRecordParser extends JsonParser<IncomeRecordItem> {

	@Override
	public IncomeRecordItem parse(JSONObject json) throws JSONException {
		IncomeRecordItem item = new IncomeRecordItem();
		// Each key is read only when its check passes, so absent fields keep 0 or null; a record
		// without id then pages from cursor "0".
		if (hasNumber(json, "id")) {
			item.id = json.getLong("id");
		}
		if (hasValue(json, "name")) {
			item.name = json.getString("name");
		}
		if (hasNumber(json, "direction")) {
			item.direction = json.getInt("direction");
		}
		if (hasNumber(json, "profit")) {
			item.profit = json.getDouble("profit");
		}
		if (hasValue(json, "time")) {
			item.time = json.getString("time");
		}
		return item;
	}

	public ResultList<IncomeRecordItem> parse(JSONArray array) throws JSONException {
		return parseArray(array);
	}
}

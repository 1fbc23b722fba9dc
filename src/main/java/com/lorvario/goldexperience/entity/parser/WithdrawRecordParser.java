/*
 * Turns a withdrawal JSON object into a WithdrawRecordItem, and an array into a ResultList via
 * parseArray.
 */
package com.lorvario.goldexperience.entity.parser;

import com.lorvario.goldexperience.entity.WithdrawRecordItem;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRecordParser extends JsonParser<WithdrawRecordItem> {

	@Override
	public WithdrawRecordItem parse(JSONObject json) throws JSONException {
		WithdrawRecordItem item = new WithdrawRecordItem();
		// Each key is read only when its check passes, so absent fields keep 0 or null; a record
		// without id pages from cursor "0".
		if (hasNumber(json, "id")) {
			item.id = json.getLong("id");
		}
		if (hasNumber(json, "amount")) {
			item.amount = json.getDouble("amount");
		}
		if (hasValue(json, "time")) {
			item.time = json.getString("time");
		}
		if (hasValue(json, "state")) {
			item.state = json.getString("state");
		}
		return item;
	}

	public ResultList<WithdrawRecordItem> parse(JSONArray array) throws JSONException {
		return parseArray(array);
	}
}

/*
 * Turns a ticket-list JSON object into a TicketItem, and an array into a ResultList via
 * parseArray.
 */
package com.lorvario.goldexperience.entity.parser;

import com.lorvario.goldexperience.entity.TicketItem;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketParser extends JsonParser<TicketItem> {

	@Override
	public TicketItem parse(JSONObject json) throws JSONException {
		TicketItem item = new TicketItem();
		if (hasValue(json, "name")) {
			item.name = json.getString("name");
		}
		if (hasNumber(json, "lots")) {
			item.lots = json.getInt("lots");
		}
		// A missing endTime stays null, which TicketsAdapter shows as blank expiry text; other
		// absent keys keep 0 or null.
		if (hasValue(json, "endTime")) {
			item.endTime = json.getString("endTime");
		}
		return item;
	}

	public ResultList<TicketItem> parse(JSONArray array) throws JSONException {
		return parseArray(array);
	}
}

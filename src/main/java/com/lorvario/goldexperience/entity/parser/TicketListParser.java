/*
 * Turns a ticket JSON object into a Ticket, and an array into a ResultList via parseArray, for the
 * ticket picker.
 */
package com.lorvario.goldexperience.entity.parser;

import com.lorvario.goldexperience.entity.Ticket;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketListParser extends JsonParser<Ticket> {

	@Override
	public Ticket parse(JSONObject json) throws JSONException {
		Ticket item = new Ticket();
		// Keys are read only when their check passes, so a missing ticketId or lots stays 0.
		if (hasNumber(json, "ticketId")) {
			item.ticketId = json.getLong("ticketId");
		}
		if (hasValue(json, "name")) {
			item.name = json.getString("name");
		}
		if (hasNumber(json, "lots")) {
			item.lots = json.getInt("lots");
		}
		return item;
	}

	public ResultList<Ticket> parse(JSONArray array) throws JSONException {
		return parseArray(array);
	}
}

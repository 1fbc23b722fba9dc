/*
 * Reads giftId, name and logo into a GiftItem under the names id, name and imageUrl; a key that
 * fails hasValue leaves its field null.
 */
package com.lorvario.circle.entity.parser;

import com.lorvario.circle.entity.GiftItem;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a prize of the circle lottery pan: giftId, name and logo.
 */
public class GiftParser extends JsonParser<GiftItem> {

	@Override
	public GiftItem parse(JSONObject json) throws JSONException {
		GiftItem item = new GiftItem();
		if (hasValue(json, "giftId"))
			item.id = json.getString("giftId");
		if (hasValue(json, "name"))
			item.name = json.getString("name");
		if (hasValue(json, "logo"))
			item.imageUrl = json.getString("logo");
		return item;
	}
}

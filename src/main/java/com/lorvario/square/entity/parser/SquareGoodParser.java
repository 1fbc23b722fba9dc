/*
 * Turns one JSON object into a SquareGoodItem that describes who liked a post. Ids and isVip are
 * read as numbers only after hasNumber accepts the key, and strings only after hasValue. A key
 * that fails its check leaves the field at 0 or null, and a getter's JSONException goes up to the
 * caller.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareGoodItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareGoodParser extends JsonParser<SquareGoodItem> {
	@Override
	public SquareGoodItem fromJson(JSONObject json) throws JSONException {
		SquareGoodItem item = new SquareGoodItem();
		if (hasValue(json, "headurl")) {
			item.headurl = json.getString("headurl");
		}
		if (hasNumber(json, "userId")) {
			item.userId = json.getLong("userId");
		}
		if (hasValue(json, "userName")) {
			item.userName = json.getString("userName");
		}
		if (hasValue(json, "updateTime")) {
			item.updateTime = json.getString("updateTime");
		}
		if (hasNumber(json, "squareId")) {
			item.squareId = json.getLong("squareId");
		}
		if (hasNumber(json, "squareGoodId")) {
			item.squareGoodId = json.getLong("squareGoodId");
		}
		if (hasNumber(json, "isVip")) {
			item.isVip = json.getInt("isVip");
		}
		return item;
	}
}

/*
 * Turns one JSON object into a SquareChildItem for the list item parsers' nested squareChildItem.
 * squareId, followNum and goodNum are read as long after hasNumber; type, say and content are read
 * as strings after hasValue. A key that fails its check leaves 0 or null.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareChildItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareChildItemParser extends JsonParser<SquareChildItem> {

	@Override
	public SquareChildItem fromJson(JSONObject json) throws JSONException {
		SquareChildItem item = new SquareChildItem();
		if (hasNumber(json, "squareId")) {
			item.squareId = json.getLong("squareId");
		}
		if (hasValue(json, "type")) {
			item.type = json.getString("type");
		}
		if (hasValue(json, "say")) {
			item.say = json.getString("say");
		}
		if (hasValue(json, "content")) {
			item.content = json.getString("content");
		}
		if (hasNumber(json, "followNum")) {
			item.followNum = json.getLong("followNum");
		}
		if (hasNumber(json, "goodNum")) {
			item.goodNum = json.getLong("goodNum");
		}
		return item;
	}

}

/*
 * Turns one JSON object into an AttentionListItem, copying each scalar key only when hasValue or
 * hasNumber accepts it and otherwise leaving 0 or null. The two nested items go to
 * SquareChildItemParser and UserChildItemParser, each created new on every call.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.AttentionListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListItemParser extends JsonParser<AttentionListItem> {

	@Override
	public AttentionListItem fromJson(JSONObject json) throws JSONException {
		AttentionListItem item = new AttentionListItem();
		if (hasNumber(json, "userId")) {
			item.userId = json.getLong("userId");
		}
		if (hasValue(json, "userName")) {
			item.userName = json.getString("userName");
		}
		if (hasValue(json, "headurl")) {
			item.headurl = json.getString("headurl");
		}
		if (hasNumber(json, "isVip")) {
			item.isVip = json.getInt("isVip");
		}
		if (hasNumber(json, "type")) {
			item.type = json.getInt("type");
		}

		// Read as a long here, while most other parsers in this package read createTime as a
		// string.
		if (hasNumber(json, "createTime")) {
			item.createTime = json.getLong("createTime");
		}
		if (hasValue(json, "content")) {
			item.content = json.getString("content");
		}
		if (hasValue(json, "squareChildItem")) {
			// The nested value is taken as text and parsed into a new JSONObject before
			// delegating; if that text is not a JSON object, the constructor's JSONException
			// aborts the whole item.
			String str = json.getString("squareChildItem");
			SquareChildItemParser childParser = new SquareChildItemParser();
			JSONObject jsonObject = new JSONObject(str);
			item.squareChildItem = childParser.fromJson(jsonObject);

		}
		if (hasValue(json, "userChildItem")) {
			String str = json.getString("userChildItem");
			UserChildItemParser childParser = new UserChildItemParser();
			JSONObject jsonObject = new JSONObject(str);
			item.userChildItem = childParser.fromJson(jsonObject);

		}

		if (hasValue(json, "params")) {
			item.params = json.getString("params");
		}

		return item;
	}
}

/*
 * Turns one JSON object into an AtUser. Each key is copied only when hasValue or hasNumber accepts
 * it, so an absent key leaves the field at its Java default, 0 or null. A getter can still throw
 * JSONException, which goes up to the caller.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.AtUser;

import org.json.JSONException;
import org.json.JSONObject;

public class AtUserParser extends JsonParser<AtUser> {

	@Override
	public AtUser fromJson(JSONObject json) throws JSONException {
		AtUser item = new AtUser();
		if (hasNumber(json, "userId")) {
			item.userId = json.getLong("userId");
		}
		if (hasValue(json, "name")) {
			item.name = json.getString("name");
		}
		if (hasValue(json, "headurl")) {
			item.headurl = json.getString("headurl");
		}
		if (hasNumber(json, "isVip")) {
			item.isVip = json.getInt("isVip");
		}
		if (hasValue(json, "selfDescription")) {
			item.selfDescription = json.getString("selfDescription");
		}
		if (hasValue(json, "atId")) {
			item.atId = json.getString("atId");
		}
		if (hasValue(json, "createTime")) {
			item.createTime = json.getString("createTime");
		}
		if (hasValue(json, "isAt")) {
			item.isAt = json.getInt("isAt");
		}
		return item;
	}

}

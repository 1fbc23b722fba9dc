/*
 * Builds a KlineUser from a JSON object, copying each known key only when the check for it passes,
 * so a missing key leaves its field at 0 or null. The numeric fields are checked with hasIntString
 * before getInt, or getLong for rank; gradeName is checked with hasValue.
 */
package com.lorvario.kline.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.kline.KlineUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Absent keys keep their defaults.
 */
public class KlineUserParser extends JsonParser<KlineUser> {

	@Override
	public KlineUser parse(JSONObject json) throws JSONException {
		KlineUser user = new KlineUser();
		if (hasIntString(json, "level")) {
			user.level = json.getInt("level");
		}
		if (hasValue(json, "gradeName")) {
			user.gradeName = json.getString("gradeName");
		}
		if (hasIntString(json, "rank")) {
			user.rank = json.getLong("rank");
		}
		if (hasIntString(json, "wins")) {
			user.wins = json.getInt("wins");
		}
		if (hasIntString(json, "losses")) {
			user.losses = json.getInt("losses");
		}
		return user;
	}
}

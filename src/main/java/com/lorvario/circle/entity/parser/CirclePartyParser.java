/*
 * Reads a party's id, title and createTime into a CirclePartyInfo, and marks joined when the
 * caller's user id is in signUids.
 */
package com.lorvario.circle.entity.parser;

import com.lorvario.circle.entity.CirclePartyInfo;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a circle's newest party and whether the given
 * user is among its "signUids".
 */
public class CirclePartyParser extends JsonParser<CirclePartyInfo> {

	/**
	 * This is an overload that takes the viewer's id, not an override of parse(JSONObject); unlike
	 * CircleGameParser it has no positive-id guard, so any id is compared.
	 */
	public CirclePartyInfo parse(long userId, JSONObject json) throws JSONException {
		CirclePartyInfo info = new CirclePartyInfo();
		if (hasIntString(json, "partyId"))
			info.partyId = json.getLong("partyId");
		if (hasNonEmptyString(json, "title"))
			info.title = json.getString("title");
		if (hasNonEmptyString(json, "createTime"))
			info.time = json.getString("createTime");
		if (hasValue(json, "signUids")) {
			JSONArray uids = json.getJSONArray("signUids");
			for (int i = 0; i < uids.length() && !info.joined; i++) {
				info.joined = uids.getLong(i) == userId;
			}
		}
		return info;
	}
}

/*
 * Builds one FriendUserEntity from a JSON object by copying each known key only when hasNumber or
 * hasString accepts it. Keys that are missing or have the wrong type keep whatever default the
 * entity holds.
 */
package com.lorvario.friend.entity;

import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordParser extends JsonParser<FriendUserEntity> {

	public FriendUserEntity parse(JSONObject json) throws JSONException {

		FriendUserEntity usr = new FriendUserEntity();
		
		// Ids and updateTime are read with getLong, while isVip, status and action are read as
		// ints.
		if (hasNumber(json, "recordId")) {
			usr.recordId = json.getLong("recordId");
		}

		if (hasNumber(json, "userId")) {
			usr.userId = json.getLong("userId");
		}

		if (hasString(json, "userName")) {
			usr.userName = json.getString("userName");
		}

		if (hasString(json, "headurl")) {
			usr.headurl = json.getString("headurl");
		}

		if (hasString(json, "headurlLarge")) {
			usr.headurlLarge = json.getString("headurlLarge");
		}
		
		if (hasNumber(json, "isVip")) {
			usr.isVip = json.getInt("isVip");
		}

		// The value passes hasString and is then read through getInt, which in org.json accepts a
		// numeric string such as "2" and throws JSONException for non-numeric text, ending the
		// whole parse.
		if (hasString(json, "status")) {
			usr.status = json.getInt("status");
		}
		
		if (hasString(json, "desc")) {
			usr.desc = json.getString("desc");
		}
		
		if (hasString(json, "content")) {
			usr.content = json.getString("content");
		}
		
		if (hasNumber(json, "updateTime")) {
			usr.updateTime = json.getLong("updateTime");
		}
		
		if (hasNumber(json, "action")) {
			usr.action = json.getInt("action");
		}
		
		if (hasString(json, "selfDescription")) {
			usr.selfDescription = json.getString("selfDescription");
		}

		return usr;
	}

}

/*
 * Turns one JSON object into an InviteUser, setting each field only when the base parser's
 * hasNumber or hasText check passes for its key. Fields that fail the check keep Java defaults: 0
 * for userId and isVip, and null for the strings.
 */
package com.lorvario.invite.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.invite.entity.InviteUser;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUserParser extends JsonParser<InviteUser> {

	public InviteUser parse(JSONObject object) throws JSONException {
		InviteUser user = new InviteUser();
		// userId and isVip use the number check; the four string fields use the text check.
		if (hasNumber(object, "userId")) {
			user.setUserId(object.getLong("userId"));
		}
		if (hasText(object, "name")) {
			user.setName(object.getString("name"));
		}
		if (hasText(object, "headurl")) {
			user.setHeadurl(object.getString("headurl"));
		}
		if (hasText(object, "selfDescription")) {
			user.setSelfDescription(object.getString("selfDescription"));
		}
		if (hasNumber(object, "isVip")) {
			user.setIsVip(object.getInt("isVip"));
		}
		if (hasText(object, "tagDes")) {
			user.setTagDes(object.getString("tagDes"));
		}
		return user;
	}
}

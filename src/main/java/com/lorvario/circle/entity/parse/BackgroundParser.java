/*
 * Builds a CircleUserRef from one JSON object, storing bgId as userId, bgUrl as name and
 * createTime as circleId.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleUserRef;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundParser extends JsonParser<CircleUserRef> {

	public BackgroundParser() {

	}

	@Override
	public CircleUserRef parse(JSONObject obj) throws JSONException {

		CircleUserRef userRef = new CircleUserRef();

		// A key that fails its guard leaves the field at the new object's default, and a
		// non-numeric value makes getLong throw JSONException.
		if (hasNonEmptyString(obj, "bgId"))
			userRef.userId = obj.getLong("bgId");

		if (hasNonEmptyString(obj, "bgUrl"))
			userRef.name = obj.getString("bgUrl");

		if (hasNonEmptyString(obj, "createTime"))
			userRef.circleId = obj.getLong("createTime");

		return userRef;
	}
}

/*
 * Builds a LuckyBoxEntity from one JSON object, reading isVip as int, tjrBean, userId and time as
 * long, and name, say, tip and headurl as strings.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.LuckyBoxEntity;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends JsonParser<LuckyBoxEntity> {

	@Override
	public LuckyBoxEntity parse(JSONObject obj) throws JSONException {
		LuckyBoxEntity entity = new LuckyBoxEntity();

		// A field is set only when its guard accepts the key; otherwise it keeps the new entity's
		// default.
		if (hasIntString(obj, "isVip"))
			entity.isVip = obj.getInt("isVip");

		if (hasIntString(obj, "tjrBean"))
			entity.tjrBean = obj.getLong("tjrBean");

		if (hasIntString(obj, "userId"))
			entity.userId = obj.getLong("userId");

		if (hasIntString(obj, "time"))
			entity.time = obj.getLong("time");

		if (hasNonEmptyString(obj, "name"))
			entity.name = obj.getString("name");

		if (hasNonEmptyString(obj, "say"))
			entity.say = obj.getString("say");

		if (hasNonEmptyString(obj, "tip"))
			entity.tip = obj.getString("tip");

		if (hasNonEmptyString(obj, "headurl"))
			entity.headurl = obj.getString("headurl");

		return entity;
	}

}

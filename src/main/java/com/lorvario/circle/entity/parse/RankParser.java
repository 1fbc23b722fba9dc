/*
 * Maps a JSON object with isVip, tjrBean, userId, time, name, tip and headurl onto a
 * CircleNotice's type, noticeId, circleId, createTime, title, content and url. parseList does the
 * same for each element of an array.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleNotice;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankParser extends JsonParser<CircleNotice> {

	@Override
	public CircleNotice parse(JSONObject obj) throws JSONException {
		CircleNotice notice = new CircleNotice();

		if (hasIntString(obj, "isVip"))
			notice.type = obj.getInt("isVip");

		if (hasIntString(obj, "tjrBean"))
			notice.noticeId = obj.getLong("tjrBean");

		if (hasIntString(obj, "userId"))
			notice.circleId = obj.getLong("userId");

		if (hasIntString(obj, "time"))
			notice.createTime = obj.getLong("time");

		if (hasNonEmptyString(obj, "name"))
			notice.title = obj.getString("name");

		if (hasNonEmptyString(obj, "tip"))
			notice.content = obj.getString("tip");

		if (hasNonEmptyString(obj, "headurl"))
			notice.url = obj.getString("headurl");

		return notice;
	}

	/**
	 * Order follows the array, so an empty array yields an empty list. A non-object element makes
	 * getJSONObject throw JSONException.
	 */
	public ResultList<CircleNotice> parseList(JSONArray array)
			throws JSONException {
		ResultList<CircleNotice> entities = new ResultList<CircleNotice>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			entities.add(parse(obj));
		}
		return entities;
	}

}

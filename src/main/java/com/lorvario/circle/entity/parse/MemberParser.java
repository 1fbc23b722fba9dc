/*
 * Builds a CircleRecord from one JSON object in differently named fields: circleNum, createTime,
 * inId, isVip, partyId and userId are stored as longs, and headurl and name as strings.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleRecord;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberParser extends JsonParser<CircleRecord> {

	public MemberParser() {

	}

	@Override
	public CircleRecord parse(JSONObject obj) throws JSONException {

		CircleRecord circleRecord = new CircleRecord();

		// Every key uses the non-empty-string guard, even those read with getLong. A string like
		// "12" converts, while a non-numeric one makes getLong throw JSONException.
		if (hasNonEmptyString(obj, "circleNum"))
			circleRecord.recordId = obj.getLong("circleNum");

		if (hasNonEmptyString(obj, "createTime"))
			circleRecord.circleId = obj.getLong("createTime");

		if (hasNonEmptyString(obj, "headurl"))
			circleRecord.title = obj.getString("headurl");

		if (hasNonEmptyString(obj, "inId"))
			circleRecord.startTime = obj.getLong("inId");

		if (hasNonEmptyString(obj, "isVip"))
			circleRecord.endTime = obj.getLong("isVip");

		if (hasNonEmptyString(obj, "name"))
			circleRecord.content = obj.getString("name");

		if (hasNonEmptyString(obj, "partyId"))
			circleRecord.userId = obj.getLong("partyId");

		if (hasNonEmptyString(obj, "userId"))
			circleRecord.count = obj.getLong("userId");

		return circleRecord;
	}
}

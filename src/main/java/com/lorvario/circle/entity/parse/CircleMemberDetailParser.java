/*
 * Maps one JSON object onto a CircleMemberDetail, with hasValue guarding the strings and hasNumber
 * guarding the numbers. A failed check leaves the field at its default. Each call builds a new
 * entity.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleMemberDetailParser extends JsonParser<CircleMemberDetail> {

	@Override
	public CircleMemberDetail parse(JSONObject json) throws JSONException {
		CircleMemberDetail entity = new CircleMemberDetail();

		if (hasValue(json, "circleNum")) {
			entity.circleNum = json.getString("circleNum");
		}

		// createTime is read as a string here, whereas CircleMemberParser reads its createTime as
		// a long.
		if (hasValue(json, "createTime")) {
			entity.createTime = json.getString("createTime");
		}

		if (hasValue(json, "headurl")) {
			entity.headurl = json.getString("headurl");
		}
		if (hasValue(json, "name")) {
			entity.name = json.getString("name");
		}

		if (hasValue(json, "reason")) {
			entity.reason = json.getString("reason");
		}

		// role, isApply, isVip and isOnline are read as ints; userId and subId are read as longs.
		if (hasNumber(json, "role")) {
			entity.role = json.getInt("role");
		}
		if (hasNumber(json, "userId")) {
			entity.userId = json.getLong("userId");
		}

		if (hasNumber(json, "isApply")) {
			entity.isApply = json.getInt("isApply");
		}
		if (hasNumber(json, "isVip")) {
			entity.isVip = json.getInt("isVip");
		}

		if (hasNumber(json, "subId")) {
			entity.subId = json.getLong("subId");
		}
		
		if (hasNumber(json, "isOnline")) {
			entity.isOnline = json.getInt("isOnline");
		}
		
		// oppName and loginTime are both kept as strings.
		if (hasValue(json, "oppName")) {
			entity.oppName = json.getString("oppName");
		}
		
		if (hasValue(json, "loginTime")) {
			entity.loginTime = json.getString("loginTime");
		}
		
		return entity;
	}
}

/*
 * Fills a CircleMember from one JSON object. Every key, numeric ones included, is guarded by
 * hasValue rather than hasNumber.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleMember;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleMemberParser extends JsonParser<CircleMember> {

	@Override
	public CircleMember parse(JSONObject json) throws JSONException {
		
		CircleMember entity = new CircleMember();
		
		// getLong converts a numeric string as well as a number. A value it cannot convert throws
		// JSONException, which ends the parse without an entity.
		if (hasValue(json, "circleNum")) {
			entity.circleNum = json.getLong("circleNum");
		}

		// Parsed to a long here, unlike the string createTime in CircleMemberDetailParser.
		if (hasValue(json, "createTime")) {
			entity.createTime = json.getLong("createTime");
		}
		
		if (hasValue(json, "headurl")) {
			entity.headurl = json.getString("headurl");
		}

		if (hasValue(json, "inId")) {
			entity.inId = json.getLong("inId");
		}

		if(hasValue(json ,"partyId")){
			entity.partyId = json.getLong("partyId");
		}

		if(hasValue(json ,"userId")){
			entity.userId = json.getLong("userId");
		}

		if (hasValue(json, "name")) {
			entity.name = json.getString("name");
		}
		
		return entity;
	}

}

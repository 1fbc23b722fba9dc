/*
 * Builds a CircleBasicInfo from one JSON object, copying each key only when JsonParser's hasValue
 * or hasNumber check passes for it. A key whose check fails leaves its field at the Java default,
 * so a number reads as 0 and a string as null. hasNumber guards the int and long fields, and
 * hasValue guards the strings and the isMember boolean.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleBasicInfoParser extends JsonParser<CircleBasicInfo> {

	@Override
	public CircleBasicInfo parse(JSONObject json) throws JSONException {
		CircleBasicInfo entity = new CircleBasicInfo();

		// Each org.json getter throws JSONException when it cannot convert the value. That
		// exception leaves parse without returning any entity, not even a partial one.
		if (hasValue(json, "circleNum")) {
			entity.circleNum = json.getString("circleNum");
		}
		
		if (hasValue(json, "circleName")) {
			entity.circleName = json.getString("circleName");
		}
		if (hasValue(json, "brief")) {
			entity.brief = json.getString("brief");
		}
		if (hasValue(json, "memberList")) {
			entity.memberList = json.getString("memberList");
		}

		if (hasValue(json, "longitude")) {
			entity.longitude = json.getString("longitude");
		}
		if (hasValue(json, "latitude")) {
			entity.latitude = json.getString("latitude");
		}

		if (hasValue(json, "tag")) {
			entity.tag = json.getString("tag");
		}
		if (hasValue(json, "createTime")) {
			entity.createTime = json.getString("createTime");
		}
		if (hasValue(json, "ageTime")) {
			entity.ageTime = json.getString("ageTime");
		}
		if (hasNumber(json, "userId")) {
			entity.userId = json.getLong("userId");
		}
		if (hasNumber(json, "circleId")) {
			entity.circleId = json.getLong("circleId");
		}
		if (hasNumber(json, "isLock")) {
			entity.isLock = json.getInt("isLock");
		}
		if (hasNumber(json, "memberCount")) {
			entity.memberCount = json.getInt("memberCount");
		}
		// The server key is mark, and its value lands in circleMark.
		if(hasNumber(json, "mark")){
			entity.circleMark = json.getInt("mark");
		}
		if(hasNumber(json, "role")){
			entity.role = json.getInt("role");
		}
		if(hasNumber(json, "dist")){
			entity.dist = json.getInt("dist");
		}
		// Guarded by hasValue rather than hasNumber because the value is read as a boolean.
		if(hasValue(json, "isMember")){
			entity.isMember = json.getBoolean("isMember");
		}
		if(hasNumber(json, "isVip")){
			entity.isVip = json.getInt("isVip");
		}
		if(hasValue(json, "name")){
			entity.name = json.getString("name");
		}
		if(hasValue(json, "headurl")){
			entity.headurl = json.getString("headurl");
		}
		if (hasValue(json, "circleAddr")) {
			entity.circleAddr = json.getString("circleAddr");
		}
        // Uses the same keys and getters as CircleCreditParser for the tallies and credit, so one
        // credit payload can fill either entity.
        if (hasNumber(json, "maxCount")) {
            entity.maxCount = json.getInt("maxCount");
        }
        if (hasNumber(json, "badCount")) {
            entity.badCount = json.getInt("badCount");
        }
        if (hasNumber(json, "goodCount")) {
            entity.goodCount = json.getInt("goodCount");
        }
        if (hasNumber(json, "midCount")) {
            entity.midCount = json.getInt("midCount");
        }
        if (hasValue(json, "credit")) {
            entity.credit = json.getString("credit");
        }
		if(hasValue(json,"advert")){
			entity.advert = json.getString("advert");
		}
		if(hasValue(json,"circleLogo")){
			entity.circleLogo = json.getString("circleLogo");
		}

		// Fields with no key read here keep their defaults, among them chatMark, say, recentTime,
		// myUserId and selected.
		return entity;
	}

}

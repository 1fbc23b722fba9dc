/*
 * Builds a CircleDetail for a given user from one JSON object. Scalar keys are copied into detail
 * fields under different names, userList entries become members, goodList entries become admins,
 * and userUids is scanned for the user. Member objects are parsed with a fresh CircleMemberParser
 * for each list. The user id is passed per call rather than stored, so one parser serves any user.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleDetail;
import com.lorvario.circle.entity.CircleMember;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser extends JsonParser<CircleDetail> {

	public GroupParser() {

	}

	/**
	 * autoJoin becomes true when the user's id is among the goodList members, and isOpen when it
	 * is in userUids; otherwise both keep their defaults.
	 */
	public CircleDetail parseForUser(JSONObject obj, long currentUserId) throws JSONException {
		CircleDetail detail = new CircleDetail();

		// Scalar keys land in differently named fields, for example buyOne into ratio and gameId
		// into startTime.
		if (JsonParamUtil.hasNonEmptyString(obj, "buyOne"))
			detail.ratio = obj.getDouble("buyOne");

		if (JsonParamUtil.hasIntString(obj, "gameId"))
			detail.startTime = obj.getLong("gameId");

		if (JsonParamUtil.hasIntString(obj, "groupId"))
			detail.endTime = obj.getLong("groupId");

		if (JsonParamUtil.hasIntString(obj, "isBuy"))
			detail.count = obj.getInt("isBuy");

		if (JsonParamUtil.hasIntString(obj, "isInvalid"))
			detail.level = obj.getInt("isInvalid");

		if (JsonParamUtil.hasIntString(obj, "isSelect"))
			detail.type = obj.getInt("isSelect");

		if (JsonParamUtil.hasNonEmptyString(obj, "rate"))
			detail.amount = obj.getDouble("rate");

		if (JsonParamUtil.hasIntString(obj, "sort"))
			detail.total = obj.getLong("sort");

		if (JsonParamUtil.hasNonEmptyString(obj, "zjcj"))
			detail.price = obj.getDouble("zjcj");

		if (JsonParamUtil.hasNonEmptyString(obj, "circleNum"))
			detail.title = obj.getString("circleNum");

		if (JsonParamUtil.hasNonEmptyString(obj, "createTime"))
			detail.logo = obj.getString("createTime");

		if (JsonParamUtil.hasNonEmptyString(obj, "fdm"))
			detail.addr = obj.getString("fdm");

		if (JsonParamUtil.hasNonEmptyString(obj, "jc"))
			detail.desc = obj.getString("jc");

		if (JsonParamUtil.hasNonEmptyString(obj, "userList")) {
			JSONArray array = obj.getJSONArray("userList");
			if (array != null && array.length() > 0) {
				CircleMemberParser parser = new CircleMemberParser();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					CircleMember member = parser.parse(object);
					detail.members.add(member);
				}
			}
		}

		// Every goodList entry is added to admins, and the match test does not stop the loop. For
		// user 42 and goodList users 7 and 42, both become admins and autoJoin is true.
		if (JsonParamUtil.hasNonEmptyString(obj, "goodList")) {
			JSONArray array = obj.getJSONArray("goodList");
			if (array != null && array.length() > 0) {
				CircleMemberParser parser = new CircleMemberParser();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					CircleMember member = parser.parse(object);
					detail.admins.add(member);

					if (member.userId == currentUserId && !detail.autoJoin)
						detail.autoJoin = true;
				}
			}
		}

		// The scan stops at the first id equal to currentUserId.
		if (JsonParamUtil.hasNonEmptyString(obj, "userUids")) {
			JSONArray array = obj.getJSONArray("userUids");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					if (array.getLong(i) == currentUserId) {
						detail.isOpen = true;
						break;
					}
				}
			}
		}

		return detail;
	}

}

/*
 * Builds a FindFoodEntry from one JSON object, copying each key into the field of the same name
 * when its guard accepts the value and leaving the default otherwise.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.FindFoodEntry;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodParser extends JsonParser<FindFoodEntry> {

	@Override
	public FindFoodEntry parse(JSONObject obj) throws JSONException {
		FindFoodEntry entry = new FindFoodEntry();

		// circleNum, createTime, expTime and foodNo are kept as strings, with no numeric
		// conversion.
		if (hasNonEmptyString(obj, "circleNum")) {
			entry.circleNum = obj.getString("circleNum");
		}

		if (hasNonEmptyString(obj, "createTime")) {
			entry.createTime = obj.getString("createTime");
		}

		if (hasNonEmptyString(obj, "expTime")) {
			entry.expTime = obj.getString("expTime");
		}

		if (hasNonEmptyString(obj, "foodNo")) {
			entry.foodNo = obj.getString("foodNo");
		}

		// foodId is the one numeric key read as long; isDone, money, sysFlag, boxCount and
		// foodType are read as int.
		if (hasIntString(obj, "foodId")) {
			entry.foodId = obj.getLong("foodId");
		}

		if (hasIntString(obj, "isDone")) {
			entry.isDone = obj.getInt("isDone");
		}

		if (hasIntString(obj, "money")) {
			entry.money = obj.getInt("money");
		}

		if (hasIntString(obj, "sysFlag")) {
			entry.sysFlag = obj.getInt("sysFlag");
		}

		if (hasNonEmptyString(obj, "body")) {
			entry.body = obj.getString("body");
		}

		if (hasNonEmptyString(obj, "briefUrl")) {
			entry.briefUrl = obj.getString("briefUrl");
		}

		if (hasIntString(obj, "boxCount")) {
			entry.boxCount = obj.getInt("boxCount");
		}

		if (hasIntString(obj, "foodType")) {
			entry.foodType = obj.getInt("foodType");
		}

		if (hasNonEmptyString(obj, "tip")) {
			entry.tip = obj.getString("tip");
		}

		return entry;
	}
}

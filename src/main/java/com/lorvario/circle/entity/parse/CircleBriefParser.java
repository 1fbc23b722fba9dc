/*
 * Turns server JSON into CircleBriefInfo objects: parse handles a single object, and both array
 * methods run parse over each element into a ResultList. One array method also drops entries with
 * a given circle number. Array order is kept in the result.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleBriefInfo;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleBriefParser extends JsonParser<CircleBriefInfo> {

	@Override
	public CircleBriefInfo parse(JSONObject json) throws JSONException {
		CircleBriefInfo info = new CircleBriefInfo();
		
		if (hasValue(json, "circleName")) {
			info.circleName = json.getString("circleName");
		}
		
		if (hasValue(json, "circleLogo")) {
			info.circleLogo = json.getString("circleLogo");
		}
		
		// Without a numeric circleNum the field stays 0, which matters for the exclusion filter
		// below.
		if (hasNumber(json, "circleNum")) {
			info.circleNum = json.getLong("circleNum");
		}
		
		return info;
	}
	
	/**
	 * An element that is not a JSON object makes getJSONObject throw. The whole call then fails
	 * instead of returning the elements parsed so far.
	 */
	public ResultList<CircleBriefInfo> parseArray(JSONArray arry) throws JSONException {
		ResultList<CircleBriefInfo> list = new ResultList<CircleBriefInfo>();
		for (int i = 0; i < arry.length(); i++) {
			JSONObject json = arry.getJSONObject(i);
			CircleBriefInfo info = parse(json);
			list.add(info);
		}
		return list;
	}
	
	/**
	 * Keeps the entries whose circleNum differs from excludingCircleNum. For example, numbers
	 * 1001, 1002, 1001 with exclusion 1001 yield only the 1002 entry. Passing 0 also drops every
	 * entry that had no numeric circleNum.
	 */
	public ResultList<CircleBriefInfo> parseArrayExcludingNum(JSONArray arry, long excludingCircleNum) throws JSONException {
		ResultList<CircleBriefInfo> list = new ResultList<CircleBriefInfo>();
		for (int i = 0; i < arry.length(); i++) {
			JSONObject json = arry.getJSONObject(i);
			CircleBriefInfo info = parse(json);
			if (info.circleNum != excludingCircleNum) {
				list.add(info);
			}
		}
		return list;
	}

}

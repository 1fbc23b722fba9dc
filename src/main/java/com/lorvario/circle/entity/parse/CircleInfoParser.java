/*
 * Maps one JSON object onto a CircleInfo field by field, and parseList applies that mapping to
 * each element of a JSON array to build a ResultList. A value is copied only when its guard
 * accepts it, so absent keys leave the new object's defaults in place. Integer, decimal and text
 * fields use separate guards.
 */
package com.lorvario.circle.entity.parse;

import java.util.ArrayList;
import java.util.List;

import com.lorvario.circle.entity.CircleInfo;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleInfoParser extends JsonParser<CircleInfo> {

	@Override
	public CircleInfo parse(JSONObject obj) throws JSONException {

		CircleInfo info = new CircleInfo();

		if (hasIntString(obj, "dist")) {
			info.dist = obj.getInt("dist");
		}

		if (hasIntString(obj, "midCount")) {
			info.midCount = obj.getInt("midCount");
		}

		if (hasIntString(obj, "badCount")) {
			info.badCount = obj.getInt("badCount");
		}

		if (hasIntString(obj, "goodCount")) {
			info.goodCount = obj.getInt("goodCount");
		}

		// circleNum and memberCount pass the integer guard but are read with getLong, so they are
		// stored as long rather than narrowed to int.
		if (hasIntString(obj, "circleNum")) {
			info.circleNum = obj.getLong("circleNum");
		}

		if (hasIntString(obj, "memberCount")) {
			info.memberCount = obj.getLong("memberCount");
		}

		if (hasNumberString(obj, "latitude")) {
			info.latitude = obj.getDouble("latitude");
		}

		if (hasNumberString(obj, "longitude")) {
			info.longitude = obj.getDouble("longitude");
		}

		if (hasNonEmptyString(obj, "circleName")) {
			info.circleName = obj.getString("circleName");
		}

		if (hasNonEmptyString(obj, "brief")) {
			info.brief = obj.getString("brief");
		}

		if (hasNonEmptyString(obj, "circleAddr")) {
			info.circleAddr = obj.getString("circleAddr");
		}

		if (hasNonEmptyString(obj, "circleLogo")) {
			info.circleLogo = obj.getString("circleLogo");
		}

		if (hasNonEmptyString(obj, "advert")) {
			info.advert = obj.getString("advert");
		}

		// tags passes a string guard but is then read as an array. If it is not a JSON array,
		// getJSONArray throws JSONException and the whole parse fails. Otherwise the element order
		// is kept.
		if (hasNonEmptyString(obj, "tags")) {
			JSONArray tagsArray = obj.getJSONArray("tags");
			List<String> tags = new ArrayList<String>();
			for (int i = 0; i < tagsArray.length(); i++)
				tags.add(tagsArray.getString(i));
			info.tags = tags;
		}

		return info;
	}

	/**
	 * Elements are parsed in index order, so an empty array gives an empty list. Any element that
	 * is not an object makes getJSONObject throw before anything is returned.
	 */
	public ResultList<CircleInfo> parseList(JSONArray array)
			throws JSONException {
		ResultList<CircleInfo> entities = new ResultList<CircleInfo>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			entities.add(parse(obj));
		}
		return entities;
	}
}

/*
 * Turns banner JSON into HomeNewsInfo objects, and parseList applies parse to each array element
 * in order. Keys are stored under other field names, for example bgUrl in code, cls in name and
 * createTime in icon, where it stays text.
 */
package com.lorvario.home.entity.parser;

import java.util.ArrayList;
import java.util.List;

import com.lorvario.home.entity.HomeNewsInfo;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerParser extends JsonParser<HomeNewsInfo> {

	@Override
	public HomeNewsInfo parse(JSONObject json) throws JSONException {
		HomeNewsInfo ret = new HomeNewsInfo();

		if (hasNonEmptyString(json, "bgUrl")) {
			ret.code = json.getString("bgUrl");
		}
		if (hasNonEmptyString(json, "cls")) {
			ret.name = json.getString("cls");
		}
		if (hasNonEmptyString(json, "pkg")) {
			ret.url = json.getString("pkg");
		}

		if (hasNonEmptyString(json, "createTime")) {
			ret.icon = json.getString("createTime");
		}
		if (hasNonEmptyString(json, "params")) {
			ret.desc = json.getString("params");
		}
		if (hasNonEmptyMatchingString(json, "isClose")) {
			ret.type = json.getInt("isClose");
		}

		return ret;
	}

	public List<HomeNewsInfo> parseList(JSONArray arr) throws JSONException {
		List<HomeNewsInfo> ret = null;

		// A null or empty array yields null rather than an empty list, so callers must check for
		// null. An element that is not an object throws JSONException, and then no list is
		// returned.
		if (arr != null && arr.length() > 0) {
			ret = new ArrayList<HomeNewsInfo>();
			for (int i = 0; i < arr.length(); i++) {
				ret.add(parse(arr.getJSONObject(i)));
			}
		}

		return ret;
	}
}

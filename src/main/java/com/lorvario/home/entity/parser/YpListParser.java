/*
 * Maps each object of the adviser array to an AdviserEntity, field by field under the same key
 * names. parse(JSONArray) goes through the base parseArray.
 */
package com.lorvario.home.entity.parser;

import com.lorvario.home.entity.AdviserEntity;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the advisers ("yp_list") of the adviser list answer. */
public class YpListParser extends JsonParser<AdviserEntity> {

	public ResultList<AdviserEntity> parse(JSONArray array) throws JSONException {
		return parseArray(array);
	}

	@Override
	public AdviserEntity parse(JSONObject json) throws JSONException {
		AdviserEntity ret = new AdviserEntity();
		// optString with null as the fallback leaves a missing key null rather than an empty
		// string.
		ret.name = json.optString("name", null);
		ret.logo = json.optString("logo", null);
		ret.url = json.optString("url", null);
		ret.packageName = json.optString("packageName", null);
		ret.className = json.optString("className", null);
		return ret;
	}
}

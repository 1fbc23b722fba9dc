/*
 * Maps one home-entry JSON object into a HomeItemInfo under other field names: cls goes to code,
 * params to name, pkg to url, small to icon, title to desc and bgUrl to extra.
 */
package com.lorvario.home.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.home.entity.HomeItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeEntryParser extends JsonParser<HomeItemInfo> {

	@Override
	public HomeItemInfo parse(JSONObject json) throws JSONException {
		HomeItemInfo ret = new HomeItemInfo();

		/* 从接口返回的信息进行判断(有些东西会空字段)*/
		if (hasNonEmptyString(json, "cls")) {
			ret.code = json.getString("cls");
		}
		if (hasNonEmptyString(json, "params")) {
			ret.name = json.getString("params");
		}
		if (hasNonEmptyString(json, "pkg")) {
			ret.url = json.getString("pkg");
		}
		if (hasNonEmptyString(json, "small")) {
			ret.icon = json.getString("small");
		}
		if (hasNonEmptyString(json, "title")) {
			ret.desc = json.getString("title");
		}
		// seconds is the only numeric key; it is read as a long into timestamp and stays 0 when
		// absent.
		if(hasNonEmptyMatchingString(json,"seconds")){
			ret.timestamp = json.getLong("seconds");
		}
		if (hasNonEmptyString(json, "bgUrl")) {
			ret.extra = json.getString("bgUrl");
		}

		return ret;
	}
}

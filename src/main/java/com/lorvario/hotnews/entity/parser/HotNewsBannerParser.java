/*
 * Builds a HotNewsBanner from one JSON object and copies each field only when the base parser's
 * hasNumber or hasString check passes for its key. Missing keys therefore leave 0 or null on the
 * banner instead of reaching getLong or getString.
 */
package com.lorvario.hotnews.entity.parser;

import com.lorvario.hotnews.entity.HotNewsBanner;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewsBannerParser extends JsonParser<HotNewsBanner> {

	@Override
	public HotNewsBanner parse(JSONObject object) throws JSONException {
		HotNewsBanner banner = new HotNewsBanner();

		// id and clickCount are read as long, while clickType and isSelect are read as int.
		if (hasNumber(object, "id"))
			banner.id = object.getLong("id");
		if (hasNumber(object, "clickCount"))
			banner.clickCount = object.getLong("clickCount");
		if (hasNumber(object, "clickType"))
			banner.clickType = object.getInt("clickType");
		if (hasNumber(object, "isSelect"))
			banner.isSelect = object.getInt("isSelect");
		if (hasString(object, "createTime"))
			banner.createTime = object.getString("createTime");
		if (hasString(object, "imageUrl"))
			banner.imageUrl = object.getString("imageUrl");
		if (hasString(object, "params"))
			banner.params = object.getString("params");
		
		// The banner is returned even when no key matched, in which case every field holds its
		// default.
		return banner;
	}

}

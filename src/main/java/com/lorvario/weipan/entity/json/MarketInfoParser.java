/*
 * Reads a market entry into WeipanInfo: fdm goes to id, jc to name and title to code, each only
 * when its string check passes.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MarketInfoParser
 * @Description: 行情
 */
public class MarketInfoParser extends JsonParser<WeipanInfo> {

	@Override
	public WeipanInfo parse(JSONObject json) throws JSONException {
		WeipanInfo entity = new WeipanInfo();
		if (hasString(json, "fdm"))
			entity.id = json.getString("fdm");
		if (hasString(json, "jc"))
			entity.name = json.getString("jc");
		if (hasString(json, "title"))
			entity.code = json.getString("title");
		return entity;
	}

}

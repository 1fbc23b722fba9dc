package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ResponseParser
 * @Description: 接口响应
 */
public class ResponseParser extends JsonParser<WeipanResponse> {

	@Override
	public WeipanResponse parse(JSONObject json) throws JSONException {
		WeipanResponse entity = new WeipanResponse();
		if (hasString(json, "msg"))
			entity.message = json.getString("msg");
		if (hasNumber(json, "code"))
			entity.code = json.getInt("code");
		// "data" is kept as JSON text whether it comes as an object or as a string.
		if (hasValue(json, "data"))
			entity.data = json.getString("data");
		return entity;
	}
}

/*
 * Parses user-message JSON into WeipanRecord entries, and parseArray maps each array element
 * through parse, in order.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.weipan.entity.WeipanRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UserParser
 * @Description: 用户消息
 */
public class UserParser extends JsonParser<WeipanRecord> {

	@Override
	public WeipanRecord parse(JSONObject json) throws JSONException {
		WeipanRecord entity = new WeipanRecord();
		// userId goes to id, image to code, and createTime, read as a long, to time.
		if (hasNumber(json, "userId"))
			entity.id = json.getLong("userId");
		if (hasString(json, "name"))
			entity.name = json.getString("name");
		if (hasString(json, "image"))
			entity.code = json.getString("image");
		if (hasNumber(json, "createTime"))
			entity.time = json.getLong("createTime");
		// msg goes to type, tip to remark and status to status.
		if (hasString(json, "msg"))
			entity.type = json.getString("msg");
		if (hasString(json, "tip"))
			entity.remark = json.getString("tip");
		if (hasNumber(json, "status"))
			entity.status = json.getInt("status");
		return entity;
	}

	@Override
	public ResultList<WeipanRecord> parseArray(JSONArray jsons)
			throws JSONException {
		ResultList<WeipanRecord> list = new ResultList<WeipanRecord>();
		// An empty array yields an empty list, and a null one throws NullPointerException at
		// length().
		for (int i = 0; i < jsons.length(); i++) {
			list.add(parse(jsons.getJSONObject(i)));
		}
		return list;
	}

}

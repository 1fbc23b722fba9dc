/*
 * Turns announcement JSON objects into WeipanItem objects. parse copies each key whose check
 * passes onto a field, and parseArray calls parse for every element in order; a field whose check
 * fails keeps its default value.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.weipan.entity.WeipanItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AnnouncementParser
 * @Description: 公告
 */
public class AnnouncementParser extends JsonParser<WeipanItem> {

	@Override
	public WeipanItem parse(JSONObject json) throws JSONException {
		WeipanItem entity = new WeipanItem();
		if (hasNumber(json, "id"))
			entity.id = json.getLong("id");
		if (hasNumber(json, "type"))
			entity.type = json.getInt("type");
		// show_time goes into name, title into code and create_time into remark.
		if (hasString(json, "show_time"))
			entity.name = json.getString("show_time");
		if (hasString(json, "title"))
			entity.code = json.getString("title");
		if (hasString(json, "create_time"))
			entity.remark = json.getString("create_time");
		return entity;
	}

	@Override
	public ResultList<WeipanItem> parseArray(JSONArray jsons)
			throws JSONException {
		ResultList<WeipanItem> list = new ResultList<WeipanItem>();
		// A null array throws NullPointerException here, an empty array gives an empty list, and
		// an element that is not an object makes getJSONObject throw JSONException.
		for (int i = 0; i < jsons.length(); i++) {
			list.add(parse(jsons.getJSONObject(i)));
		}
		return list;
	}

}

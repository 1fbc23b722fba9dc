/*
 * Fills a CircleKlineBox from one JSON object. It maps the short keys cls and pkg onto className
 * and packageName and copies the other keys to fields of the same name. Each string is set only
 * when hasValue passes.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleKlineBox;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleKlineBoxParser extends JsonParser<CircleKlineBox> {

	@Override
	public CircleKlineBox parse(JSONObject json) throws JSONException {
        CircleKlineBox entity = new CircleKlineBox();

		// The read order here differs from the entity's field order. That has no effect, since
		// each key is read on its own.
		if (hasValue(json, "cls")) {
			entity.className = json.getString("cls");
		}
		
		if (hasValue(json, "content")) {
			entity.content = json.getString("content");
		}
		
		if (hasValue(json, "params")) {
			entity.params = json.getString("params");
		}
		
		if (hasValue(json, "pkg")) {
			entity.packageName = json.getString("pkg");
		}

		if (hasValue(json, "title")) {
			entity.title = json.getString("title");
		}
		
		if (hasValue(json, "logo")) {
			entity.logo = json.getString("logo");
		}
		
		if (hasValue(json, "time")) {
			entity.time = json.getString("time");
		}
		
		return entity;
	}
}

/*
 * Maps one JSON object onto a CircleBeanBox, copying each string key only when hasValue passes. It
 * then logs the result at debug level before returning it.
 */
package com.lorvario.circle.entity.parse;

import android.util.Log;

import com.lorvario.circle.entity.CircleBeanBox;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleBeanBoxParser extends JsonParser<CircleBeanBox> {

	@Override
	public CircleBeanBox parse(JSONObject json) throws JSONException {
		
		CircleBeanBox entity = new CircleBeanBox();

		if (hasValue(json, "pkg")) {
			entity.pkg = json.getString("pkg");
		}
		
		if (hasValue(json, "cls")) {
			entity.cls = json.getString("cls");
		}
		
		if (hasValue(json, "content")) {
			entity.content = json.getString("content");
		}
		
		// The JSON key pview fills preview. Further down, ext fills extra and bf fills bizFlag.
		if (hasValue(json, "pview")) {
			entity.preview = json.getString("pview");
		}
		
		if (hasValue(json, "time")) {
			entity.time = json.getString("time");
		}
		
		if (hasValue(json, "title")) {
			entity.title = json.getString("title");
		}
		
		if (hasValue(json, "params")) {
			entity.params = json.getString("params");
		}
		
		if(hasValue(json, "ext")){
			entity.extra = json.getString("ext");
		}
		
		if(hasValue(json, "bf")){
			entity.bizFlag = json.getString("bf");
		}
		// Logs every parsed entity under the tag beanBoxreturn. toString leaves out extra and
		// bizFlag, so those two never appear in this log.
		Log.d("beanBoxreturn",entity.toString());
		return entity;
	}

}

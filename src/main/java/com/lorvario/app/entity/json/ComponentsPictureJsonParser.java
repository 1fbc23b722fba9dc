/*
 * Turns one JSON object into a ComponentsPicture, setting each of its three fields only when its
 * key passes the typed presence check; otherwise that field stays null.
 */
package com.lorvario.app.entity.json;

import com.lorvario.app.entity.ComponentsPicture;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentsPictureJsonParser extends
		JsonParser<ComponentsPicture> {
	public ComponentsPicture parse(JSONObject json) throws JSONException {
		ComponentsPicture componentsPicture = new ComponentsPicture();
		// 组件图片id
		if (hasNumber(json, "componentsPictureId"))
			componentsPicture.componentsPictureId = json
					.getLong("componentsPictureId");
		// 组件id
		if (hasNumber(json, "componentId"))
			componentsPicture.componentId = json.getLong("componentId");
		// 图片url
		if (hasString(json, "pictureUrl"))
			componentsPicture.pictureUrl = json.getString("pictureUrl");
		// Never returns null: an object with none of the keys gives a picture whose fields are all
		// null.
		return componentsPicture;
	}
}

/*
 * Builds a HotNewsDescriptor by copying the fdm and jc strings from one JSON object. Each one is
 * set only when hasString passes for its key.
 */
package com.lorvario.hotnews.entity.parser;

import com.lorvario.hotnews.entity.HotNewsDescriptor;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewsDescriptorParser extends JsonParser<HotNewsDescriptor> {

	@Override
	public HotNewsDescriptor parse(JSONObject jsonObject) throws JSONException {
		HotNewsDescriptor hotNewsItemName = new HotNewsDescriptor();
		if (hasString(jsonObject, "fdm")) {
			hotNewsItemName.setFdm(jsonObject.getString("fdm"));
		}
		if (hasString(jsonObject, "jc")) {
			hotNewsItemName.setJc(jsonObject.getString("jc"));
		}

		// Returned even when neither key was found, with both fields null.
		return hotNewsItemName;
	}
}

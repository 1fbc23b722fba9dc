/*
 * Builds a CloudTag from one JSON object, copying tagId and tagName into tagId and name only when
 * each key is present. Missing keys leave tagId at 0 and name null.
 */
package com.lorvario.invite.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.invite.entity.CloudTag;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudTagParser extends JsonParser<CloudTag> {

	public CloudTag parse(JSONObject object) throws JSONException {
		CloudTag cloudTag = new CloudTag();

		if (object.has("tagId")) {
			cloudTag.tagId = object.getLong("tagId");
		}

		if (object.has("tagName")) {
			cloudTag.name = object.getString("tagName");
		}

		return cloudTag;
	}
}

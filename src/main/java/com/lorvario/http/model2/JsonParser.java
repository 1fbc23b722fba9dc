package com.lorvario.http.model2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience methods for the parsing of JSON data
 * 
 */
public abstract class JsonParser<T extends JsonEntity> {

	public boolean hasNonEmptyString(JSONObject object, String name)
			throws JSONException {
		return object != null && name != null && object.has(name)
				&& !object.isNull(name)
				&& (object.getString(name) != null)
				&& !("".equals(object.getString(name)));
	}

	public boolean hasRegexMatch(JSONObject object, String name)
			throws JSONException {
		return object != null && name != null && object.has(name)
				&& !object.isNull(name)
				&& (object.getString(name) != null)
				&& !("".equals(object.getString(name)))
				&& object.getString(name).matches("");
	}

	public boolean hasRegexMatchCheck(JSONObject object, String name)
			throws JSONException {
		return object != null && name != null && object.has(name)
				&& !object.isNull(name)
				&& (object.getString(name) != null)
				&& !("".equals(object.getString(name)))
				&& object.getString(name).matches("");
	}

}

package com.lorvario.http.model2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience methods for the parsing of JSON data
 * 
 */
public abstract class JsonParser<T extends JsonEntity> {

	/**
	 * Parses one object. Parsers that only write fromJson are reached through it here.
	 */
	public T parse(JSONObject object) throws JSONException {
		return fromJson(object);
	}

	/**
	 * Parses one object; the parsers that read their objects under this name override it.
	 */
	public T fromJson(JSONObject object) throws JSONException {
		return null;
	}

	/**
	 * Parses each object of the array, in order, into one list.
	 */
	public ResultList<T> parseArray(JSONArray array) throws JSONException {
		ResultList<T> list = new ResultList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parse(array.getJSONObject(i)));
		}
		return list;
	}

	/** The key is present, whatever its value. */
	public boolean hasKey(JSONObject object, String name) {
		return object != null && name != null && object.has(name);
	}

	/** The key is present with a value that is not JSON null. */
	public boolean hasValue(JSONObject object, String name) {
		return hasKey(object, name) && !object.isNull(name);
	}

	/** The value is a JSON string (a number sent without quotes fails). */
	public boolean hasString(JSONObject object, String name) {
		return hasValue(object, name) && object.opt(name) instanceof String;
	}

	/** The value is a non-blank JSON string. */
	public boolean hasText(JSONObject object, String name) {
		return hasString(object, name) && object.optString(name).trim().length() > 0;
	}

	/** The value is a JSON number (a number sent as a quoted string fails). */
	public boolean hasNumber(JSONObject object, String name) {
		return hasValue(object, name) && object.opt(name) instanceof Number;
	}

	/** The value is a whole JSON number within int range. */
	public boolean hasInt(JSONObject object, String name) {
		return hasValue(object, name) && object.opt(name) instanceof Integer;
	}

	/** The value is a whole JSON number. */
	public boolean hasInteger(JSONObject object, String name) {
		Object value = object == null || name == null ? null : object.opt(name);
		return value instanceof Integer || value instanceof Long;
	}

	/** The value is a whole JSON number. */
	public boolean hasLong(JSONObject object, String name) {
		return hasInteger(object, name);
	}

	/** The value converts to a double: a number or a numeric string. */
	public boolean hasDouble(JSONObject object, String name) {
		return hasValue(object, name) && !Double.isNaN(object.optDouble(name));
	}

	/** The value, as text, is a whole number: 12 or "12". */
	public boolean hasIntString(JSONObject object, String name) {
		return hasValue(object, name) && object.optString(name).matches("-?\\d+");
	}

	/** The value, as text, is a number: 12, "12" or "12.5". */
	public boolean hasNumberString(JSONObject object, String name) {
		return hasValue(object, name) && object.optString(name).matches("-?\\d+(\\.\\d+)?");
	}

	public boolean hasNonEmptyString(JSONObject object, String name)
			throws JSONException {
		return object != null && name != null && object.has(name)
				&& !object.isNull(name)
				&& (object.getString(name) != null)
				&& !("".equals(object.getString(name)));
	}

	public boolean hasNonEmptyMatchingString(JSONObject object, String name)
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

/*
 * Predicates that return false rather than throw, so response parsing can skip a field. Each one
 * builds on the one before: hasKey checks presence and non-null, hasField adds non-empty text, and
 * the number checks add a pattern test on optString's text.
 */
package com.lorvario.http.util;

import org.json.JSONObject;

/**
 * Checks a response field before it is read, so a missing, null or empty field is skipped.
 */
public class JsonFieldChecker {

	/** name is present and not null. */
	public static boolean hasKey(JSONObject object, String name) {
		// A null object or name gives false, so callers need not check either first; isNull is
		// true for a JSON null value.
		return object != null && name != null && object.has(name) && !object.isNull(name);
	}

	/** name is present, not null and not empty text. */
	public static boolean hasField(JSONObject object, String name) {
		// optString turns numbers into text, so a value of 0 passes; only text that is exactly
		// empty fails.
		return hasKey(object, name) && !"".equals(object.optString(name));
	}

	public static boolean hasValue(JSONObject object, String name) {
		return hasField(object, name);
	}

	public static boolean hasNonEmptyString(JSONObject object, String name) {
		return hasField(object, name);
	}

	/** name holds a number, as a JSON number or as text like "-1.5". */
	public static boolean hasNumber(JSONObject object, String name) {
		// Allows an optional leading minus, then digits, dots and a capital E. "-1.5" and "1E5"
		// pass; "+1" and "1e5" fail. matches needs the whole text to fit.
		return hasField(object, name) && object.optString(name).matches("[-]?[0-9.E]+$");
	}

	/** name holds a whole number. */
	public static boolean hasInt(JSONObject object, String name) {
		// "-12" passes; "12.0" and "+3" fail.
		return hasField(object, name) && object.optString(name).matches("[-]?[0-9]+$");
	}

	public static boolean hasIntString(JSONObject object, String name) {
		return hasInt(object, name);
	}
}

/*
 * Reads and writes string values in the preferences object supplied by AppPrefs.
 */
package com.lorvario.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvario.util.config.AppPrefs;

/**
 * Plain string values in the app's preferences file.
 */
public class PrefsUtil {

	public static SharedPreferences getPreferences(Context context) {
		return AppPrefs.getPreferences(context);
	}

	/** The stored value, or "" when there is none. */
	public static String getString(SharedPreferences prefs, String key) {
		// A missing key reads as "", so callers cannot tell it apart from a stored empty string.
		return prefs.getString(key, "");
	}

	public static void putString(SharedPreferences prefs, String key, String value) {
		// commit() writes synchronously on the calling thread, so the value is saved when this
		// returns.
		prefs.edit().putString(key, value).commit();
	}
}

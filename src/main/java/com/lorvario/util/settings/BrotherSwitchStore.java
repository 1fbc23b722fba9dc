/*
 * Keeps the assistant's on/off flag and one bound phone number per user in a private preferences
 * file of its own, separate from the app's main preferences. Every write commits synchronously.
 */
package com.lorvario.util.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings of the shake-to-open assistant ("表哥"): whether it is switched on, and the phone
 * number each user bound for it.
 */
public class BrotherSwitchStore {
	static final String PREFS = "brother_settings";
	static final String KEY_ON = "brother_on";
	/**
	 * Prefix that gets the user id appended, so user 42's phone is stored under "brother_phone_42"
	 * and no two users share an entry.
	 */
	static final String KEY_PHONE = "brother_phone_";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** On until the user switches it off. */
	public static boolean isOn(Context context) {
		return prefs(context).getBoolean(KEY_ON, true);
	}

	/** For the settings screen's toggle. */
	public static void setOn(Context context, boolean on) {
		prefs(context).edit().putBoolean(KEY_ON, on).commit();
	}

	/** The phone the user bound, or null. */
	public static String getPhone(Context context, long userId) {
		return prefs(context).getString(KEY_PHONE + userId, null);
	}

	public static void savePhone(Context context, String phone, long userId) {
		prefs(context).edit().putString(KEY_PHONE + userId, phone).commit();
	}
}

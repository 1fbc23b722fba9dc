/*
 * Both methods open the private preferences file named mvCache. Saving commits synchronously and
 * then returns that file; loading gives an empty string for a key that was never saved.
 */
package com.lorvario.microinterviews.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 在 mvCache 中保存和读取字符串。
 *
 */
public class SharedPrefsHelper {
	public static SharedPreferences savePreference(Context context, String key, String value){
		SharedPreferences mvCache = context.getSharedPreferences("mvCache",Context.MODE_PRIVATE);
		mvCache.edit().putString(key, value).commit();
		return mvCache;
	}
	
	public static String loadPreference(Context context, String key){
		SharedPreferences mvCache = context.getSharedPreferences("mvCache",Context.MODE_PRIVATE);
		return mvCache.getString(key, "");
	}
}

/*
 * Stores home lists as JSON strings in the private homeCache SharedPreferences, keyed by each
 * CacheKey's key type. loadJson returns an empty string for a missing key. clearCache removes
 * homeLastTime and two CacheKey entries. Every write uses commit, which blocks the calling thread.
 */
package com.lorvario.home.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSONObject;
import com.lorvario.cache.CacheKey;
import com.lorvario.http.model2.ResultList;

public class HomeCacheUtils {

	public static SharedPreferences saveList(Context context, CacheKey cacheKey, ResultList<?> items) {
		SharedPreferences sp = context.getSharedPreferences("homeCache", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		String json = "";
		if (items != null && items.size() > 0) {
			JSONObject object = new JSONObject();
			// Only the first 20 items are saved, under the key's JSON key. A null or empty list
			// stores an empty string.
			object.put(cacheKey.getJsonKey(), items.subList(0, Math.min(items.size(), 20)));
			json = object.toJSONString();
		}
		editor.putString(cacheKey.getKeyType(), json).commit();
		return sp;
	}
	
	public static String loadJson(Context context, String keyType) {
		SharedPreferences sp = context.getSharedPreferences("homeCache", Context.MODE_PRIVATE);
		return sp.getString(keyType, "");
	}

	public static SharedPreferences clearCache(Context context) {
		SharedPreferences sp = context.getSharedPreferences("homeCache", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove("homeLastTime").remove(CacheKey.homeCardMsg.getKeyType()).remove(CacheKey.subcribeRoadSigns.getKeyType()).commit();
		return sp;
	}

}

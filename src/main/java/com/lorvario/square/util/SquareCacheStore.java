/*
 * Keeps feed caches and flags in the private SharedPreferences file squareCache. cacheList stores
 * up to the first 20 list items as a JSON object under the key's JSON key, saved under the key's
 * type name. The two timestamp helpers call it and then save a last-time string in a second write.
 * Every write uses commit, which blocks until saved.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.lorvario.cache.CacheKey;
import com.lorvario.http.model2.ResultList;

public class SquareCacheStore {

	public static SharedPreferences putSquareLastTime(Context mContext, CacheKey cacheKey, ResultList<?> list, String lastTime) {
		SharedPreferences sharedPreferences = cacheList(mContext, cacheKey, list);

		sharedPreferences.edit().putString("squareLastTime", lastTime).commit();

		return sharedPreferences;
	}

	public static SharedPreferences putConcernLastTime(Context mContext, CacheKey cacheKey, ResultList<?> list, String lastTime) {
		SharedPreferences sharedPreferences = cacheList(mContext, cacheKey, list);

		sharedPreferences.edit().putString("concernLastTime", lastTime).commit();

		return sharedPreferences;
	}

	public static SharedPreferences cacheList(Context mContext, final CacheKey cacheKey, ResultList<?> list) {
		SharedPreferences sharedPreferences =

			mContext.getSharedPreferences("squareCache", Context.MODE_PRIVATE);

		// A null or empty list writes this empty string, which replaces any earlier cached list.
		String content = "";

		// Only the first 20 entries are cached
		if (list != null && list.size() > 0) {
			final JSONObject jsonObject = new JSONObject();
			// For example, 35 items keep indexes 0 to 19, and 7 items keep all 7.
			jsonObject.put(cacheKey.getJsonKey(), list.subList(0, Math.min(list.size(), 20)));
			content = jsonObject.toJSONString();
		}

		sharedPreferences.edit().putString(cacheKey.getKeyType(), content).commit();

		return sharedPreferences;
	}

	public static String getCacheString(Context mContext, String key) {
		SharedPreferences sharedPreferences =

		mContext.getSharedPreferences("squareCache", Context.MODE_PRIVATE);

		// A missing key reads as an empty string, the same as a cached empty list.
		return sharedPreferences.getString(key, "");
	}

	public static int getHasChangeConcern(Context mContext) {
		SharedPreferences sharedPreferences =

		mContext.getSharedPreferences("squareCache", Context.MODE_PRIVATE);

		// Defaults to 0 when the flag was never set or after clearCache.
		return sharedPreferences.getInt("hasChangeConcern", 0);
	}

	public static SharedPreferences setHasChangeConcern(Context mContext, int i) {
		SharedPreferences sharedPreferences =

		mContext.getSharedPreferences("squareCache", Context.MODE_PRIVATE);

		sharedPreferences.edit().putInt("hasChangeConcern", i).commit();

		return sharedPreferences;
	}

	public static SharedPreferences clearCache(Context mContext) {
		SharedPreferences sharedPreferences =

		mContext.getSharedPreferences("squareCache", Context.MODE_PRIVATE);

		// Removes every key in the file, including both timestamps and the concern flag.
		sharedPreferences.edit().clear().commit();

		return sharedPreferences;
	}
}

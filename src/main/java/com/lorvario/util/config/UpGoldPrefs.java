/*
 * Keeps account details, per-market JSON and several flags in the private "upgold_prefs" file.
 * Market data is stored as raw JSON under the key "market_" plus the market string, and it is
 * parsed with fastjson into a UPGoldMarketInfo on every read. getMarketName and getMarketUnit both
 * go through getMarketInfo and replace a missing result with "" or 0. isQueryBull and getTag
 * require a non-null context; the other methods fall back instead.
 */
package com.lorvario.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;

public class UpGoldPrefs {
	public static void saveUserAccount(Context context, String account,String userName) {
		// An empty account skips the whole write, so userName is not saved either.
		if(context != null && !TextUtils.isEmpty(account)) {
			SharedPreferences prefs = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString("user_account", account);
			// A null userName leaves any earlier name unchanged; an empty string is stored and
			// replaces it.
			if(userName!=null){
				editor.putString("USER_NAME", userName);
			}
			editor.commit();
		}
	}
	
	public static String getUserAccount(Context context) {
		if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE);
			return prefs.getString("user_account", null);
		}
		return null;
	}
    public static String getUserName(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE);
            return prefs.getString("USER_NAME", null);
        }
        return null;
    }
	public static void saveMarketJson(Context context, String market, String json) {
		// An empty json is ignored, so this method cannot clear a stored market entry.
		if(context != null && !TextUtils.isEmpty(json)) {
			SharedPreferences prefs = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			// For a market string "abc" the key is "market_abc"; getMarketInfo builds the same
			// key.
			editor.putString("market_" + market, json);
			editor.commit();
		}
	}
	
	public static String getMarketName(Context context, String market) {
		UPGoldMarketInfo info = getMarketInfo(context, market);
		// Returns "" when the info is unavailable for any reason that getMarketInfo gives null.
		return info != null ? info.name : "";
	}
	
	public static int getMarketUnit(Context context, String market) {
		UPGoldMarketInfo info = getMarketInfo(context, market);
		// Returns 0 when no market info can be read.
		return info != null ? info.unit : 0;
	}
	
	/**
	 * Returns null for a null context, an empty market, a missing or empty JSON entry, or JSON
	 * that fails to parse.
	 */
	public static UPGoldMarketInfo getMarketInfo(Context context, String market) {
		if(context != null && !TextUtils.isEmpty(market)) {
			SharedPreferences prefs = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE);
			String json = prefs.getString("market_" + market, "");
			if(!TextUtils.isEmpty(json)) {
				try {
					// Parses anew on each call, so every call returns a new object rather than a
					// cached one.
					return JSON.parseObject(json, UPGoldMarketInfo.class);
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	public static void setQueryBull(Context context, boolean queryBull) {
		if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("queryBull", queryBull);
			editor.commit();
		}
	}
	
	public static boolean isQueryBull(Context context) {
		// Defaults to false when nothing has been stored.
		return context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE).getBoolean("queryBull", false);
	}
	
	public static void setForgetPwdUrl(Context context, String forgetPwd) {
		if(context != null) {
			Editor editor = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE).edit();
			// putString returns the same Editor, so commit can be chained onto it.
			editor.putString("forgetPwdUrl", forgetPwd).commit();
		}
	}
	
	public static String getForgetPwdUrl(Context context) {
		if(context != null) {
			return context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE).getString("forgetPwdUrl", null);
		}
		return null;
	}
	
	
	public static void setTag(Context context, int tag) {
		if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putInt("tag", tag);
			editor.commit();
		}
	}
	
	public static int getTag(Context context) {
		// Returns 0 when no tag has been stored.
		return context.getSharedPreferences("upgold_prefs", Context.MODE_PRIVATE).getInt("tag", 0);
	}
}

/*
 * Static helpers that keep trade state in three private SharedPreferences files: the TradeParams
 * session fields, cached asset balance strings, and last-login data (an account per key, trade,
 * buy and sell URLs, and a login state). Every write ends in commit(), so it is stored
 * synchronously before the method returns, and every getter supplies a default when its key is
 * absent. Each clear method wipes only its own file, so clearing params leaves balances and
 * last-login data in place.
 */
package com.lorvario.trade.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lorvario.trade.entity.TradeParams;

public class TradePrefs {
	
	/**
	 * A null argument is ignored. Otherwise only non-empty fields are written, so a null or empty
	 * field keeps any value stored earlier instead of erasing it. Saving params with no userToken
	 * after an earlier save that had one leaves the old token in the file.
	 */
	public static void saveParams(Context context,TradeParams tradeParams){
		if(tradeParams!=null){
			SharedPreferences sp = context.getSharedPreferences("trade_params", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			if(!TextUtils.isEmpty(tradeParams.sessionId)){
				editor.putString("session_id", tradeParams.sessionId);
			}
			if(!TextUtils.isEmpty(tradeParams.userId)){
				editor.putString("user_id", tradeParams.userId);
			}
			if(!TextUtils.isEmpty(tradeParams.tjrToken)){
				editor.putString("tjr_token", tradeParams.tjrToken);
			}
			if(!TextUtils.isEmpty(tradeParams.userToken)){
				editor.putString("user_token", tradeParams.userToken);
			}
			if(!TextUtils.isEmpty(tradeParams.clientId)){
				editor.putString("client_id", tradeParams.clientId);
			}
			if(!TextUtils.isEmpty(tradeParams.updateTime)){
				editor.putString("update_time", tradeParams.updateTime);
			}
			editor.commit();
		}
	}
	
	
	/**
	 * Always returns a new object, never null, and absent keys come back as empty strings. Before
	 * any save, or after clearParams, isValid on the result is false.
	 */
	public static TradeParams loadParams(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_params", Context.MODE_PRIVATE);
		TradeParams tradeParams = new TradeParams();
		tradeParams.sessionId = sp.getString("session_id", "");
		tradeParams.userId = sp.getString("user_id", "");
		tradeParams.tjrToken = sp.getString("tjr_token", "");
		tradeParams.userToken = sp.getString("user_token", "");
		tradeParams.clientId = sp.getString("client_id", "");
		tradeParams.updateTime = sp.getString("update_time", "");
		Log.d("tradeParams", "user_id=="+tradeParams.userId);
		Log.d("tradeParams", "client_id=="+tradeParams.clientId);
		return tradeParams;
	}
	
	public static void clearParams(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().commit();
	}
	
	public static void saveStockBalance(Context context,String str){
		SharedPreferences sp = context.getSharedPreferences("trade_asset_balance", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null str removes the key, as SharedPreferences treats putting null as remove, and
		// getStockBalance then returns its default again.
		editor.putString("stock_balance", str).commit();
	}
	
	/**
	 * Defaults to "0.00" when nothing is saved, so callers always get a displayable amount string.
	 */
	public static String getStockBalance(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_asset_balance", Context.MODE_PRIVATE);
		return sp.getString("stock_balance", "0.00");
	}
	
	public static void saveSpotBalance(Context context,String str){
		SharedPreferences sp = context.getSharedPreferences("trade_asset_balance", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("spot_balance", str).commit();
	}
	
	public static String getSpotBalance(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_asset_balance", Context.MODE_PRIVATE);
		return sp.getString("spot_balance", "0.00");
	}
	
	public static void clearAssetBalance(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_asset_balance", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().commit();
	}
	
	/**
	 * Erases the stored accounts for every key, the three URLs and the login state together.
	 */
	public static void clearLastLogin(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().commit();
	}
	
	/**
	 * The key is appended to the "trade_account_" prefix, so one account is kept per distinct key:
	 * key "a" is stored as "trade_account_a", and a null key becomes "trade_account_null".
	 */
	public static void saveTradeAccount(Context context,String tradeAccount, String key){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("trade_account_" + key, tradeAccount).commit();
	}
	
	public static String getTradeAccount(Context context, String key){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		return sp.getString("trade_account_" + key, "");
	}
	
	/**
	 * The three URLs are written in one commit, so they are replaced together. A null argument
	 * removes that key, and its getter then returns "".
	 */
	public static void saveTradeUrls(Context context,String tradeUrl, String buyUrl, String sellUrl){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("trade_url", tradeUrl)
				.putString("trade_buyUrl", buyUrl)
				.putString("trade_sellUrl", sellUrl)
				.commit();
	}
	
	public static String getTradeUrl(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		return sp.getString("trade_url", "");
	}
	
	public static String getBuyUrl(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		return sp.getString("trade_buyUrl", "");
	}
	
	public static String getSellUrl(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		return sp.getString("trade_sellUrl", "");
	}
	
	public static void saveLoginState(Context context,int state){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("trade_login_state", state).commit();
	}
	
	/**
	 * Returns 0 when no state has been saved, or after clearLastLogin.
	 */
	public static int getLoginState(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_lasttime_login", Context.MODE_PRIVATE);
		return sp.getInt("trade_login_state", 0);
	}
	
	/**
	 * Shares the balance file with the stock and spot balances, so clearAssetBalance erases it
	 * too; its getter also defaults to "0.00".
	 */
	public static void saveUpgoldTotalAssets(Context context,String upgoldTotalAssets){
		SharedPreferences sp = context.getSharedPreferences("trade_asset_balance", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("upgold_total_assets", upgoldTotalAssets).commit();
	}
	
	public static String getUpgoldTotalAssets(Context context){
		SharedPreferences sp = context.getSharedPreferences("trade_asset_balance", Context.MODE_PRIVATE);
		return sp.getString("upgold_total_assets", "0.00");
	}
}

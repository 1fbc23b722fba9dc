/*
 * Stores per-account home card settings in the private "home_card_sp" SharedPreferences file.
 * These settings are unread news counters and pinned flags keyed by account, card type and item
 * code, the chosen intraday chart as a code and name, the common components list as JSON, and a
 * home refresh flag. Every key starts with the account id, so accounts never share values. Setters
 * commit synchronously. Getters return a built-in default for an absent key, and 0 or "" when the
 * context is null.
 */
package com.lorvario.home.card;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.lorvario.home.entity.HomeTpEnum;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.http.model2.ResultList;

public class HomeCardPrefs {
	
	/**
	 * When optType is 0 the counter is reset to 0, and any other value adds one. For example,
	 * accId 7, tp 1 and itemCode 100 use the key "7_1_100_news".
	 */
	public static void setNewsCount(Context context, long accId, int tp, int itemCode, int optType) {
		if(context != null) {
			SharedPreferences sp = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			if(optType == 0){
				//重置
				sp.edit().putInt(accId + "_" + tp + "_" + itemCode + "_news", 0).commit();
			} else {
				//+1
				int oldValue = sp.getInt(accId + "_" + tp + "_" + itemCode + "_news", 0);
				sp.edit().putInt(accId + "_" + tp + "_" + itemCode + "_news", oldValue + 1).commit();
			}
		}
	}
	
	/**
	 * 获取数量
	 * @param context
	 * @param accId
	 * @param tp
	 * @param itemCode
	 * @return
	 */
	public static int getNewsCount(Context context, long accId, int tp, int itemCode) {
		int result = 0;
		if(context != null) {
			SharedPreferences sp = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			// The counter reads as 0 until setNewsCount has written it.
			result = sp.getInt(accId + "_" + tp + "_" + itemCode + "_news", 0);
		}
		return result;
	}
	
	/**
	 * 转换top
	 * @param context
	 * @param accId
	 * @param tp
	 * @param itemCode
	 * @return 置顶/取消置顶后的值
	 */
	public static int toggleTop(Context context, long accId, int tp, int itemCode) {
		int result = 0;
		if(context != null) {
			SharedPreferences sp = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			// Reads through getTop so that the per-type default applies. A hot-news card (tp 1)
			// that has never been toggled starts at 1, so its first toggle stores 0.
			int oldValue = getTop(context, accId, tp, itemCode);
			if(oldValue == 0){
				oldValue = 1;
			} else {
				oldValue = 0;
			}
			sp.edit().putInt(accId + "_" + tp + "_" + itemCode + "_top", oldValue).commit();
			result = oldValue;
		}
		return result;
	}
	
	/**
	 * 获取top
	 * @param context
	 * @param accId
	 * @param tp
	 * @param itemCode
	 * @return
	 */
	public static int getTop(Context context, long accId, int tp, int itemCode) {
		int result = 0;
		if(context != null) {
			SharedPreferences sp = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			int defaultValue = 0;
			if(HomeTpEnum.isHotNews(tp)) {
				//头条默认置顶
				defaultValue = 1;
			}
			// With no stored value, tp 1 returns 1 (pinned) and every other tp returns 0.
			result = sp.getInt(accId + "_" + tp + "_" + itemCode + "_top", defaultValue);
		}
		return result;
	}
	
	/**
	 * 获取分时图标识
	 * @param context
	 * @param accId
	 * @return
	 */
	public static String getFdm(Context context, long accId) {
		String result = "";
		if(context != null) {
			SharedPreferences settings = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			// The value is a chart code and display name joined by a comma, the same format setFdm
			// writes.
			String defaultValue = "sh000001,上证指数";
			result = settings.getString(accId + "_fdm", defaultValue);
		}
		return result;
	}
	
	public static void setFdm(Context context, long accId, String fdm, String name) {
		if(context != null) {
			SharedPreferences settings = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			// A name that contains a comma adds extra separators to the stored pair.
			settings.edit().putString(accId + "_fdm", fdm + "," + name).commit();
		}
	}
	
	/**
	 * 设置常用组件
	 * @param context
	 * @param accId
	 * @param commComponents
	 */
	public static void setCommComponents(Context context, long accId, ResultList<MyComponents> commComponents) {
		SharedPreferences settings = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
		//默认空
		String value = "";
		// A null or empty list stores "" instead of removing the key, so getCommComponents then
		// returns "" rather than its three-app default.
		if(commComponents != null && commComponents.size() > 0) {
			JSONObject json = new JSONObject();
			// Wrapping the list under "cList" gives it the same shape as the default JSON in
			// getCommComponents.
			json.put("cList", commComponents);
			value = json.toJSONString();
		}
		settings.edit().putString(accId + "_commCompents", value).commit();
	}
	
	/**
	 * 获取常用组件
	 * @param context
	 * @param accId
	 * @return
	 */
	public static String getCommComponents(Context context, long accId) {
		String result = "";
		if(context != null) {
			SharedPreferences settings = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			//默认三个应用(指数角斗场,K线角斗场,看大盘)
			String defaultValue = "{\"cList\":[{\"cls\":\"com.taojin.indexgame.WelcomeActivity\",\"componentId\":19,\"componentLogo\":\"http://images.example:9997/app/image/indexpk_lg.png\",\"componentName\":\"指数角斗场\",\"componentType\":\"app\",\"jc\":\"indexgame\",\"mycomponentsId\":6405439,\"pkg\":\"com.taojin.indexgame\",\"sortNum\":1,\"tableId\":0,\"type\":0,\"versionNum\":0},{\"cls\":\"com.taojin.klineabattoir.WelcomeActivity\",\"componentId\":8,\"componentLogo\":\"http://images.example:9997/app/image/kline_lg.png\",\"componentName\":\"K线角斗场\",\"componentType\":\"app\",\"jc\":\"klineabattoir\",\"mycomponentsId\":4405366,\"pkg\":\"com.taojin.klineabattoir\",\"sortNum\":5,\"tableId\":0,\"type\":0,\"versionNum\":0},{\"cls\":\"com.taojin.kandapan.MainActivity\",\"componentId\":5,\"componentLogo\":\"http://images.example:9997/app/image/kandapan_lg.png\",\"componentName\":\"看大盘\",\"componentType\":\"app\",\"jc\":\"kandapan\",\"mycomponentsId\":4096779,\"pkg\":\"com.taojin.kandapan\",\"sortNum\":8,\"tableId\":0,\"type\":0,\"versionNum\":0}]}";
			// The three-app default is returned only while the key has never been written for this
			// account.
			result = settings.getString(accId + "_commCompents", defaultValue);
		}
		return result;
	}
	
	/**
	 * 控制首页刷新
	 * @param context
	 * @param accId
	 * @return
	 */
	public static int getReset(Context context, long accId) {
		int result = 0;
		if(context != null) {
			SharedPreferences settings = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			// The default of 1 means an account is flagged for refresh until clearReset or
			// setReset stores another value.
			result = settings.getInt(accId + "_reset", 1);
		}
		return result;
	}
	
	/**
	 * 重置首页标记
	 * @param context
	 * @param accId
	 * @param value
	 */
	public static void setReset(Context context, long accId, int value) {
		// Calls with accId 0 or below are ignored, so getReset keeps returning 1 for those ids.
		if(context != null && accId > 0) {
			SharedPreferences settings = context.getSharedPreferences("home_card_sp", Context.MODE_PRIVATE);
			settings.edit().putInt(accId + "_reset", value).commit();
		}
	}
	
	/**
	 * 重置后清除重置标记位
	 * @param context
	 * @param accId
	 */
	public static void clearReset(Context context, long accId) {
		// Stores 0, which getReset then reports until setReset writes again.
		setReset(context, accId, 0);
	}
	
}

package com.lorvario.social;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Properties;

public class StatHelper {
	
	public static void initAnalytics(boolean isDebug, Context context) {
		if (isDebug) {
			StatConfig.a(true);
		} else {
			StatConfig.a(false);
		}
		StatConfig.d(true);
		try {
			StatService.a(context, "", "2.2.0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSession(Context context) {
        try {
            StatService.a(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public static void endSession(Context context) {
        try {
            StatService.b(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 事件统计
	 * @param context
	 * @param value
	 */
	public static void trackEvent(Context context, String value, String identifier) {
        try {
    		Properties prop = new Properties();
    	    prop.setProperty("name", value);
    		StatService.a(context, identifier, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public static void trackEventWithProperty(Context context, String key, String value, String action) {
        try {
			Properties prop = new Properties();
			prop.setProperty(key, value);
			StatService.a(context,action, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}

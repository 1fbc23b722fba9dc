/*
 * Wraps StatService analytics calls. initAnalytics sets debug logging and automatic exception
 * capture, then starts the service. startSession and endSession report resume and pause for a
 * context, and the two track methods send custom key-value events. Each StatService call sits in a
 * try block, so its exceptions are printed rather than propagated.
 */
package com.lorvario.social;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Properties;

public class StatHelper {
	
	public static void initAnalytics(boolean isDebug, Context context) {
		if (isDebug) {
			StatConfig.setDebugEnable(true);
		} else {
			StatConfig.setDebugEnable(false);
		}
		// Both config settings are applied before startStatService, so they are in place when the
		// service starts.
		StatConfig.setAutoExceptionCaught(true);
		try {
			StatService.startStatService(context, "", "2.2.0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs with endSession, which reports onPause for the same context.
	 */
	public static void startSession(Context context) {
        try {
            StatService.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public static void endSession(Context context) {
        try {
            StatService.onPause(context);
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
    		// A single property named name holds value, and identifier is passed as the event id.
    		Properties prop = new Properties();
    	    prop.setProperty("name", value);
    		StatService.trackCustomKVEvent(context, identifier, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Works like trackEvent, except the caller picks the property key. Properties.setProperty
	 * throws NullPointerException on a null key or value, and the catch turns that into a printed
	 * stack trace.
	 */
	public static void trackEventWithProperty(Context context, String key, String value, String action) {
        try {
			Properties prop = new Properties();
			prop.setProperty(key, value);
			StatService.trackCustomKVEvent(context,action, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}

package com.sina.weibo.sdk.utils;

import android.util.Log;

/** Stand-in for the Weibo SDK's log helper: writes to the Android log. */
public class LogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

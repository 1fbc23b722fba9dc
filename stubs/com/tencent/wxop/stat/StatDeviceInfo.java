package com.tencent.wxop.stat;

import android.content.Context;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class StatDeviceInfo {
	public static String getChannel(Context context) {
		return null;
	}

	public static String getAppKey(Context context) {
		return null;
	}

	public static String getCustomUserId(Context context) {
		return null;
	}

	public static String getDeviceId(Context context) {
		return null;
	}

	public static void flushLog() {
	}
}

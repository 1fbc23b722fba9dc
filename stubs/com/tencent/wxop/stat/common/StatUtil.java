package com.tencent.wxop.stat.common;

import android.content.Context;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class StatUtil {
	private static final Logger logger = new Logger("MtaSDK");
	private static int index;

	public static Logger getLogger() {
		return logger;
	}

	public static Integer getTypeNumber(Context context) {
		return null;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isValidString(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static synchronized int getIndex(Context context) {
		return ++index;
	}

	public static int getAppState(Context context) {
		return 0;
	}

	public static long getDeviceTime(Context context, boolean millis) {
		return millis ? System.currentTimeMillis() : System.currentTimeMillis() / 1000L;
	}
}

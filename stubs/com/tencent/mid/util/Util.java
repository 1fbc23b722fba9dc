package com.tencent.mid.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Tencent MID SDK's Util (not served on Maven Central): only the members the app
 * calls. i gives the screen metrics; c and d, device details the SDK reads, give nothing here.
 */
public class Util {
	public static DisplayMetrics i(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String c(Context context) {
		return "";
	}

	public static String d(Context context) {
		return "";
	}
}

package com.tencent.wxop.stat;

import android.content.Context;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class StatCore {
	private final Context context;

	private StatCore(Context context) {
		this.context = context;
	}

	public static StatCore getInstance(Context context) {
		return new StatCore(context.getApplicationContext());
	}

	public String getAppName() {
		return context.getPackageName();
	}
}

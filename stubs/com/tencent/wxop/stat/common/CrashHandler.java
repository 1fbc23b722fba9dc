package com.tencent.wxop.stat.common;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
class CrashHandler {
	CrashHandler(Context context, byte mode) {
	}

	/** Adds nothing: no crash is recorded here. */
	void fillCrashInfo(JSONObject json, Thread thread) {
	}
}

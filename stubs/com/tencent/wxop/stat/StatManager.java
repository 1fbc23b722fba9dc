package com.tencent.wxop.stat;

import android.content.Context;

import com.tencent.wxop.stat.common.UserInfo;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class StatManager {
	private static final StatManager instance = new StatManager();

	public static StatManager getInstance(Context context) {
		return instance;
	}

	/** No user is registered with the service here. */
	public UserInfo getUserInfo(Context context) {
		return null;
	}
}

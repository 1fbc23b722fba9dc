package com.tencent.wxop.stat;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class StatCustomConfig {
	private String appKey;
	private String channel;
	private String appVersion;
	private boolean important;

	public String getAppKey() {
		return appKey;
	}

	public String getChannel() {
		return channel;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public boolean isImportant() {
		return important;
	}
}

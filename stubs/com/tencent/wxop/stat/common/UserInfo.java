package com.tencent.wxop.stat.common;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class UserInfo {
	private String userId;
	private String mc;
	private int userType;

	public String getUserId() {
		return userId;
	}

	public String getMc() {
		return mc;
	}

	public int getUserType() {
		return userType;
	}
}

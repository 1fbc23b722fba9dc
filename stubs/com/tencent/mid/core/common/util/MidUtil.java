package com.tencent.mid.core.common.util;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class MidUtil {
	/** A device id the service gave out: 40 hex digits. */
	public static boolean isMidValid(String mid) {
		return mid != null && mid.matches("[0-9a-fA-F]{40}");
	}
}

package com.tencent.wxop.stat;

import java.util.Properties;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class EventProperties {
	/** No event has properties configured. */
	public static Properties toProperties(String eventId) {
		return null;
	}
}

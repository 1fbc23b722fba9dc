package com.tencent.wxop.stat.event;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public enum EventType {
	SESSION_ENV(2), CUSTOM(1000), NETWORK_DETECTOR(1004);

	private final int value;

	EventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

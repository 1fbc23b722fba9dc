package com.bairuitech.anychat;

/**
 * Stand-in for the AnyChat video SDK: video call signalling.
 */
public interface AnyChatVideoCallEvent {
	void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
			String userStr);
}

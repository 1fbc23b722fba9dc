package com.bairuitech.anychat;

/**
 * Stand-in for the AnyChat video SDK: a finished recording and a taken snapshot.
 */
public interface AnyChatRecordEvent {
	void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode, String szRecordFileName, int dwElapse, int dwFlags,
			int dwParam, String szUserStr);

	void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode, String szFileName, int dwElapse, int dwFlags,
			String szUserStr);
}

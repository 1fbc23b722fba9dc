/*
 * Keeps the send button in step with a RecordButton's recording cycle: hidden while recording,
 * shown once a clip is saved or cancelled, and at setup shown only when typed text is present
 * outside voice mode.
 */
package com.lorvario.circle;

import android.util.Log;
import android.view.View;

import com.lorvario.circle.util.TjrSoftkeyBoardStateEnum;
import com.lorvario.square.util.RecordButton;

/**
 * 语音监听
 * 
 */
class CircleRecordListener implements RecordButton.RecordListener {

	final CircleChatRoomActivity activity;

	CircleRecordListener(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordInitialise() {
		Log.d("onRecordInitialise", "onRecordInitialise...");
		// In voice mode the send button stays hidden until a recording ends; otherwise it follows
		// whether the message box has non-blank text.
		if (activity.keyboardState == TjrSoftkeyBoardStateEnum.showVoice) {
			activity.sendButton.setVisibility(View.GONE);
		} else {
			// trim() makes whitespace-only input count as empty.
			if (activity.msgEdit.getText().toString().trim().length() == 0) {
				activity.sendButton.setVisibility(View.GONE);
			} else {
				activity.sendButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRecordStart() {
		activity.sendButton.setVisibility(View.GONE);
	}

	@Override
	public void onRecordEnd(String mp3Path, String fileName, int recordTime) {
		// The callback passes path, file name, duration. They are stored in a different order.
		activity.voicePath = mp3Path;
		activity.voiceDuration = recordTime;
		activity.voiceFileName = fileName;
		Log.d("onRecordEnd", "mp3Path==" + mp3Path + " recordTime==" + recordTime
				+ "  fileName==" + fileName);
		activity.sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordCancel() {
		activity.sendButton.setVisibility(View.VISIBLE);
	}

}

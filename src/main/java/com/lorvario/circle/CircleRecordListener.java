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

	/**
	 * Listener for the record button. It keeps the chat room's send button in step with the
	 * recording state and stores the finished clip on the activity.
	 */
	final CircleChatRoomActivity a;

	CircleRecordListener(CircleChatRoomActivity a) {
		this.a = a;
	}

	@Override
	public void onRecordInitialise() {
		Log.d("onRecordInitialise", "onRecordInitialise...");
		// In voice mode the send button stays hidden. In text mode it shows only when the input
		// holds non-blank text.
		if (a.keyboardState == TjrSoftkeyBoardStateEnum.showVoice) {
			a.sendButton.setVisibility(View.GONE);
		} else {
			if (a.msgEdit.getText().toString().trim().length() == 0) {
				a.sendButton.setVisibility(View.GONE);
			} else {
				a.sendButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRecordStart() {
		a.sendButton.setVisibility(View.GONE);
	}

	@Override
	public void onRecordEnd(String arg0, String arg1, int arg2) {
		// The callback passes path, file name, duration. They are stored in a different order, so
		// arg1 is the file name and arg2 the duration.
		a.voicePath = arg0;
		a.voiceDuration = arg2;
		a.voiceFileName = arg1;
		Log.d("onRecordEnd", "mp3Path==" + arg0 + " recordTime==" + arg2
				+ "  fileName==" + arg1);
		a.sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordCancel() {
		a.sendButton.setVisibility(View.VISIBLE);
	}

}

package com.lorvario.microinterviews;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread; counts down one recording second for each message 0 sent by
 * RecordCountdownTask.
 */
final class RecordCountdownHandler extends Handler {
	final RecordActivity activity;

	RecordCountdownHandler(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.remainingSeconds--;
			// Recording stops when the count reaches 0.
			if (activity.remainingSeconds == 0) {
				activity.stopRecording();
			}
			activity.countDownText.setText("" + activity.remainingSeconds);
			// This assumes a 60-second limit: after the first tick (59 left) there is audio, so
			// preview and send are enabled.
			if(60 - activity.remainingSeconds == 1){
				activity.tryListenLayout.setClickable(true);
				activity.sendButton.setEnabled(true);
			}
		}
	}
}

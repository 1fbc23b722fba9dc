/*
 * Keeps ChatRoomActivity's send button in step with voice recording. The button is hidden while
 * recording and shown once a recording ends or is cancelled. A finished clip's mp3 path, file name
 * and length are stored on the activity for a later send.
 */
package com.lorvario.chat;

import android.util.Log;
import android.view.View;

import com.lorvario.circle.util.TjrSoftkeyBoardStateEnum;
import com.lorvario.square.util.RecordButton;

class ChatRoomRecordListener implements RecordButton.RecordListener {
	final ChatRoomActivity activity;

	ChatRoomRecordListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordInitialise() {
		Log.d("onRecordInitialise", "onRecordInitialise...");
		// In voice mode the button stays hidden until a clip exists. In text mode it shows only
		// when the trimmed input is non-empty, so input of only spaces keeps it hidden.
		if (activity.softKeyboardState == TjrSoftkeyBoardStateEnum.showVoice)// 键盘切换到语音录制时
		{
			activity.sendButton.setVisibility(View.GONE);
		} else// 键盘切换到文字录制时
		{
			if (activity.inputEdit.getText().toString().trim().length() == 0) {
				activity.sendButton.setVisibility(View.GONE);
			} else {
				activity.sendButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRecordStart() {
		// 将发送按钮设置为不可见
		activity.sendButton.setVisibility(View.GONE);
	}

	@Override
	public void onRecordEnd(String mp3Path, String fileName, int recordTime) {
		activity.recordPath = mp3Path;
		activity.recordTime = recordTime;
		activity.recordFileName = fileName;
		Log.d("onRecordEnd", "mp3Path==" + mp3Path + " recordTime==" + recordTime + "  fileName==" + fileName);
		activity.sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordCancel() {
		activity.sendButton.setVisibility(View.VISIBLE);
	}
}

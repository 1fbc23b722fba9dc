/*
 * Shows or hides the send button as the chat input's remaining length changes, and scrolls the
 * chat to the bottom on each change.
 */
package com.lorvario.circle;

import android.util.Log;
import android.view.View;

import com.lorvario.util.TextLengthWatcher;

class ChatTextWatcher implements TextLengthWatcher.RemainingLengthListener {
	private final CircleChatRoomActivity activity;
	ChatTextWatcher(CircleChatRoomActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRemainingChanged(int remainingLength) {
		activity.scrollToBottomDelayed();
		// Any value under 5000 shows the button, e.g. 4998; 5000 or more hides it.
		if (remainingLength < 5000)
		{
			if (activity.sendButton.getVisibility() == View.GONE) {
				activity.sendButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			Log.d("MyTextWatch", "else//////////////");
			activity.sendButton.setVisibility(View.GONE);
		}
	}
}

/*
 * Runs after the chat list settles. It records the last visible position as lastMessageCount, logs
 * the list geometry, and hides the new-message bar when that position equals the adapter count.
 */
package com.lorvario.circle;

import android.util.Log;

class ScrollCheckRunnable implements Runnable {
	private final ChatScrollListener scrollListener;
	ScrollCheckRunnable(ChatScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void run() {
		scrollListener.activity.lastMessageCount = scrollListener.activity.chatList.getLastVisiblePosition();

		// The log shows the last visible position, the count, the first visible position and their
		// difference.
		Log.d("setOnScrollListener",
				"getLastVisiblePosition==" + scrollListener.activity.chatList.getLastVisiblePosition() + " count=="
						+ scrollListener.activity.chatList.getCount() + "  show.getfirstVisibile=="
						+ scrollListener.activity.chatList.getFirstVisiblePosition() + "  ..."
						+ (scrollListener.activity.chatList.getLastVisiblePosition() - scrollListener.activity.chatList.getFirstVisiblePosition()));
		if (scrollListener.activity.messageAdapter.getCount() == scrollListener.activity.lastMessageCount) {
			scrollListener.activity.hideNewMessageBar();
		}
	}
}

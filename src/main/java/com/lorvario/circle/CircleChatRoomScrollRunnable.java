/*
 * Scrolls the chat list to its end, records the adapter's current message count on the activity,
 * and hides the new-message banner if it is showing.
 */
package com.lorvario.circle;

import android.view.View;

/**
 * 滑动
 *
 */
class CircleChatRoomScrollRunnable implements Runnable {
	
	final CircleChatRoomActivity activity;

	CircleChatRoomScrollRunnable(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.chatList.setSelection(activity.chatList.getCount());
        activity.lastMessageCount = activity.messageAdapter.getCount();
        if (activity.newMessageLayout.getVisibility() == View.VISIBLE) {
            activity.newMessageLayout.setVisibility(View.GONE);
        }
	}

}

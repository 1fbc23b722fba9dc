package com.lorvario.circle;

/**
 * When run, hides the room's unread bar and does nothing else.
 */
class ChatRoomRunnable implements Runnable {
	private final CircleChatRoomActivity activity;
	ChatRoomRunnable(CircleChatRoomActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.hideUnreadBar();
	}
}

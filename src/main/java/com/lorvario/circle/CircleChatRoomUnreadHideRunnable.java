package com.lorvario.circle;

/**
 * When run, hides the room's unread bar and does nothing else.
 */
class CircleChatRoomUnreadHideRunnable implements Runnable {
	private final CircleChatRoomActivity activity;
	CircleChatRoomUnreadHideRunnable(CircleChatRoomActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.hideUnreadBar();
	}
}

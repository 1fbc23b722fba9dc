package com.lorvario.circle;

/**
 * Offers the invite dialog in a circle that has only its creator.
 */
class AloneCircleRunnable implements Runnable {
	private final CircleChatRoomActivity activity;

	AloneCircleRunnable(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			activity.showAloneDialog();
	}
}

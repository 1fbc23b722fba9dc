/*
 * Scrolls the chip strip fully right so the newest chip shows, then clears the owner's pending
 * task reference.
 */
package com.zenribex.friend.ui;

import android.view.View;

class ScrollToEndTask implements Runnable {
	final FriendSelectView owner;

	ScrollToEndTask(FriendSelectView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView
				.fullScroll(View.FOCUS_RIGHT);
		owner.scrollTask = null;
	}
}

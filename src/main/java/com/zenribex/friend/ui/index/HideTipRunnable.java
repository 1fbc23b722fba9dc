/*
 * Hides the owning FriendIndexView's popup letter when run.
 */
package com.zenribex.friend.ui.index;

import android.view.View;

class HideTipRunnable implements Runnable {
	final FriendIndexView owner;

	HideTipRunnable(FriendIndexView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.popupView.setVisibility(View.GONE);
	}

}

/*
 * Forwards IndexUIView callbacks to its FriendIndexView: a letter change shows the tip and may
 * report a position, and release hides the popup.
 */
package com.zenribex.friend.ui.index;

import android.view.View;

class LetterChangeHandler implements IndexUIView.OnLetterChangedListener {
	final FriendIndexView owner;

	LetterChangeHandler(FriendIndexView owner) {
		this.owner = owner;
	}

	@Override
	public void onLetterChanged(String key) {
		this.owner.showLetterTip(key);
	}

	@Override
	public void onTouchReleased() {
		this.owner.popupView.setVisibility(View.GONE);
	}
}

package com.lorvario.microinterviews;

import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

/**
 * When the panel animation ends, the edit box gets focus and the soft keyboard opens.
 */
final class RecordFocusAnimationListener implements Animation.AnimationListener {

	final RecordActivity.ButtonClickListener owner;

	RecordFocusAnimationListener(RecordActivity.ButtonClickListener buttonClickListener) {
		this.owner = buttonClickListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.inputPanel.getInputText().setFocusable(true);
		owner.activity.inputPanel.getInputText().requestFocus();
		owner.activity.inputMethodManager.showSoftInput(owner.activity.inputPanel.getInputText(), InputMethodManager.SHOW_IMPLICIT);
		owner.activity.micInAnim.setAnimationListener(null);
	}
}

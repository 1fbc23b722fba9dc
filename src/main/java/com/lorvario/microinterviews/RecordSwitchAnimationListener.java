package com.lorvario.microinterviews;

import android.view.View;
import android.view.animation.Animation;

/**
 * Swaps the main content for the input panel once the content's out animation ends.
 */
final class RecordSwitchAnimationListener implements Animation.AnimationListener {

	final RecordActivity.ButtonClickListener owner;

	RecordSwitchAnimationListener(RecordActivity.ButtonClickListener buttonClickListener) {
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
		owner.activity.contentLayout.setVisibility(View.GONE);
		owner.activity.inputPanel.getRootView().setVisibility(View.VISIBLE);
		owner.activity.inputPanel.getRootView().startAnimation(owner.activity.micInAnim);
		// Detached so later uses of micOutAnim do not switch views again.
		owner.activity.micOutAnim.setAnimationListener(null);
	}
}

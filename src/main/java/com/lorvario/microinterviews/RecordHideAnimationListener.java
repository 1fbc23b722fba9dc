package com.lorvario.microinterviews;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the input panel finishes sliding out, it is hidden and the main content fades back in.
 */
final class RecordHideAnimationListener implements Animation.AnimationListener {
	final RecordInputCallback owner;

	RecordHideAnimationListener(RecordInputCallback recordInputCallback) {
		this.owner = recordInputCallback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.inputPanel.getRootView().setVisibility(View.GONE);
		owner.activity.contentLayout.setVisibility(View.VISIBLE);
		owner.activity.contentLayout.startAnimation(owner.activity.micInAnim);
		// Removed right after starting so the shared micInAnim does not carry this listener to
		// later uses.
		owner.activity.micInAnim.setAnimationListener(null);
	}
}

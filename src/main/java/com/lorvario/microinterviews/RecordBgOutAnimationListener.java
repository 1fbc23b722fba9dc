/*
 * Only the end event does anything. The layout stays visible while the animation plays, and GONE
 * afterwards removes it from layout so it no longer takes up space.
 */
package com.lorvario.microinterviews;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the background-music picker once its out animation ends.
 */
final class RecordBgOutAnimationListener implements Animation.AnimationListener {
	final RecordActivity activity;

	RecordBgOutAnimationListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Reads the field from the activity at this moment, so it acts on whatever view the
		// activity holds when the animation ends.
		activity.musicBgLayout.setVisibility(View.GONE);
	}
}

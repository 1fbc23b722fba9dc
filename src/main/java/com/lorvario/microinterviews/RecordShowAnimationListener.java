package com.lorvario.microinterviews;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the show animation ends, the mic icon stays visible only while the recorder is still
 * recording.
 */
final class RecordShowAnimationListener implements Animation.AnimationListener {
	final RecordActivity activity;

	RecordShowAnimationListener(RecordActivity activity) {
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
		if (activity.micImage != null) {
			if (activity.audioRecorder != null && activity.audioRecorder.isRecording()) {
				activity.micImage.clearAnimation();
				activity.micImage.setVisibility(View.VISIBLE);
				activity.micImage.startAnimation(activity.micInAnim);
			} else {
				activity.micImage.setVisibility(View.GONE);
			}
		}
	}
}

/*
 * Polls every 100 ms until rootView exists and has a nonzero width and height. It then plays the
 * ss_hsv_out animation on llHsv and starts the first load with no anchor entry.
 */
package com.lorvario.stockschedule;

import android.view.animation.AnimationUtils;

import com.lorvario.R;

class HsvHideRunnable implements Runnable {
	final MainActivity activity;

	HsvHideRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.rootView != null && activity.rootView.getWidth() > 0 && activity.rootView.getHeight() > 0) {
			activity.tabScroll.findViewById(R.id.llHsv).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.ss_hsv_out));
			// Removing any queued copy of this runnable keeps the first load from starting twice.
			activity.handler.removeCallbacks(this);
			activity.startLoad(null, "");
		} else {
			activity.handler.postDelayed(this, 100);
		}
	}
}

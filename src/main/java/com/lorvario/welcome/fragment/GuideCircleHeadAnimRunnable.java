/*
 * Logs the end of the head animation, then loops a 500 ms fade-in on the arrow image and loads the
 * current user's head URL into the head image through the fragment's helper.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorvario.util.AppUtils;
import com.lorvario.welcome.GuideActivity;

class GuideCircleHeadAnimRunnable implements Runnable {
	final GuideCircleFragment fragment;

	GuideCircleHeadAnimRunnable(GuideCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		AppUtils.logMessage(2, "GuideCircleFragment head is startleftAnim end");
		ValueAnimator arrowAnim = ObjectAnimator
				.ofFloat(fragment.arrowImage, "alpha", 0f, 1f).setDuration(500L);
		// repeat forever
		arrowAnim.setRepeatCount(-1);
		arrowAnim.start();
		// Stored on the fragment because the loop never ends by itself.
		fragment.arrowAnim = arrowAnim;

		if (fragment.helper != null) {
			fragment.helper.displayPlain(
					((GuideActivity) fragment.getActivity()).getApp().getCurrentUser().getHeadurl(), fragment.headImage);
		}
	}

}

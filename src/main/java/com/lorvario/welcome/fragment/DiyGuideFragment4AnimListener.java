/*
 * Attached by DiyGuideFragment4AnimRunnable to the ok button's alpha animator. The button
 * therefore stays at its earlier visibility through the 500 ms group delay and appears together
 * with its first transparent frame.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.Animator;
import android.view.View;

/**
 * Shows the ok button when its fade-in starts.
 */
class DiyGuideFragment4AnimListener implements Animator.AnimatorListener {
	final DiyGuideFragment4AnimRunnable animRunnable;

	DiyGuideFragment4AnimListener(DiyGuideFragment4AnimRunnable animRunnable) {
		this.animRunnable = animRunnable;
	}

	// animation start
	@Override
	public void onAnimationStart(Animator animation) {
		animRunnable.fragment.okButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}

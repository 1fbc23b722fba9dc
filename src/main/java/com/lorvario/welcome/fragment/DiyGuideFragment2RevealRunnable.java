/*
 * Runs the reveal step of DiyGuideFragment2. It shows the text, image and first frame, slides the
 * image down from 45 px above and the text up from 45 px below while both fade in over 500 ms,
 * then wobbles the shake image.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import android.view.View;

/**
 * Fades in the text and image, then plays the wobble animation of the shake image.
 */
class DiyGuideFragment2RevealRunnable implements Runnable {
	final DiyGuideFragment2 fragment;

	DiyGuideFragment2RevealRunnable(DiyGuideFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A null textLayout skips the whole reveal; the other views are used without their own
		// checks.
		if (fragment.textLayout != null) {
			fragment.textLayout.setVisibility(View.VISIBLE);
			fragment.imageLayout.setVisibility(View.VISIBLE);
			fragment.firstFrame.setVisibility(View.VISIBLE);
			AnimatorSet textGroup = new AnimatorSet();
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(
					fragment.imageLayout, "alpha", 0f, 1f).setDuration(500L);
			ObjectAnimator alphaAnimText = ObjectAnimator.ofFloat(
					fragment.imageLayout, "translationY", -45f, 0f)
					.setDuration(500L);
			ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(
					fragment.textLayout, "alpha", 0f, 1f).setDuration(500L);
			ObjectAnimator alphaAnimText1 = ObjectAnimator.ofFloat(
					fragment.textLayout, "translationY", 45f, 0f)
					.setDuration(500L);
			// play together, then start
			textGroup.playTogether(alphaAnim, alphaAnimText, alphaAnim1,
					alphaAnimText1);
			textGroup.start();
			ObjectAnimator animator = fragment.createWobbleAnimator(
					fragment.yaoImage, 1f);
			// The 500 ms delay equals the fade length, so the wobble begins as the text and image
			// settle.
			animator.setStartDelay(500L);
			animator.start();
			// The listener is added after start(), but the 500 ms delay means it is attached well
			// before the wobble can end.
			animator.addListener(new DiyGuideFragment2RevealListener(this));
		}
	}
}

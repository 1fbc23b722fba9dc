package com.lorvario.welcome.fragment;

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
		if (fragment.textLayout != null) {
			fragment.textLayout.setVisibility(View.VISIBLE);
			fragment.imageLayout.setVisibility(View.VISIBLE);
			fragment.firstFrame.setVisibility(View.VISIBLE);
			com.c.a.c textGroup = new com.c.a.c();
			com.c.a.k alphaAnim = com.c.a.k.a(
					fragment.imageLayout, "alpha", 0f, 1f).c(500L);
			com.c.a.k alphaAnimText = com.c.a.k.a(
					fragment.imageLayout, "translationY", -45f, 0f)
					.c(500L);
			com.c.a.k alphaAnim1 = com.c.a.k.a(
					fragment.textLayout, "alpha", 0f, 1f).c(500L);
			com.c.a.k alphaAnimText1 = com.c.a.k.a(
					fragment.textLayout, "translationY", 45f, 0f)
					.c(500L);
			// play together, then start
			textGroup.a(alphaAnim, alphaAnimText, alphaAnim1,
					alphaAnimText1);
			textGroup.a();
			com.c.a.k animator = fragment.createWobbleAnimator(
					fragment.yaoImage, 1f);
			animator.a(500L);
			animator.a();
			animator.a(new DiyGuideFragment2RevealListener(this));
		}
	}
}

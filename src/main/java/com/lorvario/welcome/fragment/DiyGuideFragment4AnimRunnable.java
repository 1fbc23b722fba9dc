/*
 * Plays the entry animation of DiyGuideFragment4 when textLayout is set. The image layout fades in
 * while dropping from 45 px above and the text layout fades in while rising from 45 px below, both
 * over 500 ms, and a second set then fades in the ok button.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.Animator;
import android.view.View;

class DiyGuideFragment4AnimRunnable implements Runnable {
	final DiyGuideFragment4 fragment;

	DiyGuideFragment4AnimRunnable(DiyGuideFragment4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A null textLayout skips all of it, including the ok button.
		if (fragment.textLayout != null) {
			fragment.imageLayout.setVisibility(View.VISIBLE);
			fragment.textLayout.setVisibility(View.VISIBLE);
			AnimatorSet textGroup = new AnimatorSet();
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(
					fragment.imageLayout, "alpha", 0f, 1f).setDuration(500L);
			ObjectAnimator alphaAnimText = ObjectAnimator
					.ofFloat(fragment.imageLayout, "translationY", -45f, 0f)
					.setDuration(500L);
			ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(
					fragment.textLayout, "alpha", 0f, 1f).setDuration(500L);
			ObjectAnimator alphaAnimText1 = ObjectAnimator
					.ofFloat(fragment.textLayout, "translationY", 45f, 0f)
					.setDuration(500L);
			// play together, then start
			textGroup.playTogether(alphaAnim, alphaAnimText, alphaAnim1,
					alphaAnimText1);
			textGroup.start();
			AnimatorSet group = new AnimatorSet();
			Animator animator = ObjectAnimator.ofFloat(fragment.okButton, "alpha",
					0f, 1f).setDuration(500L);
			// Added before group.start(), so the listener's onAnimationStart makes the button
			// visible when its fade begins.
			animator.addListener(new DiyGuideFragment4AnimListener(this));
			// The delay sits on the set, not the animator: 500 ms, the same length as textGroup,
			// so the button fades in only after text and image have arrived.
			group.playTogether(animator);
			// start delay, then start
			group.setStartDelay(500L);
			group.start();
		}
	}
}

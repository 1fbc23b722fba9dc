/*
 * Entry animation of a welcome page, run through nineoldandroids. It shows the text block, picture
 * and title. Over 500 ms it fades the text block in while it slides down from 45 px above, and
 * fades the picture in while it rises from 45 px below; both sets start in the same call.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import android.view.View;

class WelcomeContentFragmentAnimRunnable implements Runnable {
	final WelcomeContentFragment fragment;
    WelcomeContentFragmentAnimRunnable(WelcomeContentFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public void run() {
		// Only titleView is checked; onCreateView sets it together with the text block and the
		// picture.
		if (fragment.titleView != null) {
			fragment.textLayout.setVisibility(View.VISIBLE);
			fragment.photoView.setVisibility(View.VISIBLE);
			fragment.titleView.setVisibility(View.VISIBLE);
			AnimatorSet textGroup = new AnimatorSet();
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(
					fragment.textLayout, "alpha", 0f, 1f).setDuration(500L);
			ObjectAnimator alphaAnimText = ObjectAnimator
					.ofFloat(fragment.textLayout, "translationY", -45f, 0f)
					.setDuration(500L);
			// play together, then start
			textGroup.playTogether(alphaAnim, alphaAnimText);
			textGroup.start();
			
			AnimatorSet textGroup2 = new AnimatorSet();
			ObjectAnimator alphaAnimBtn = ObjectAnimator.ofFloat(
					fragment.photoView, "alpha", 0f, 1f).setDuration(500L);
			ObjectAnimator alphaAnimText1 = ObjectAnimator
					.ofFloat(fragment.photoView, "translationY", 45f, 0f)
					.setDuration(500L);
			textGroup2.playTogether(alphaAnimBtn, alphaAnimText1);
			textGroup2.start();
		}
    }
}

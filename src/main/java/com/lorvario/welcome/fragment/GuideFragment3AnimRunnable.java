/*
 * Plays the entry animation of GuideFragment3 when textLayout is set. The text layout and bottom
 * image fade in over 500 ms while sliding from 45 px above and below, and the top image turns
 * about its vertical axis, all in one AnimatorSet.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class GuideFragment3AnimRunnable implements Runnable {
    final GuideFragment3 fragment;

    GuideFragment3AnimRunnable(GuideFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            fragment.bottomImage.setVisibility(View.VISIBLE);
            fragment.topImage.setVisibility(View.VISIBLE);
            AnimatorSet textGroup = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(fragment.textLayout, "alpha", 0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnimText = ObjectAnimator.ofFloat(fragment.textLayout, "translationY", -45f, 0f).setDuration(500L);
            ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(fragment.bottomImage, "alpha", 0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnimText1 = ObjectAnimator.ofFloat(fragment.bottomImage, "translationY", 45f, 0f).setDuration(500L);

            // endless spin of the top image
			ValueAnimator freshAnim = ObjectAnimator.ofFloat(fragment.topImage, "rotationY", 0f, 360f).setDuration(800L);
			// Each 800 ms pass runs from 0 to 360 degrees. Because this child never finishes, the
			// whole set never reports an end.
			freshAnim.setRepeatCount(-1);
            
            textGroup.playTogether(alphaAnim, alphaAnimText, alphaAnim1, alphaAnimText1, freshAnim);
            textGroup.start();
            // Kept on the fragment since the endless turn keeps the set running; only code holding
            // this reference can cancel it.
            fragment.textGroup = textGroup;
        }
    }
}

/*
 * Plays the entry animation of GuideFragment5 when textLayout is set. The text layout fades in
 * while dropping from 45 px above, and the ok button fades in while rising from 45 px below, both
 * over 500 ms.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import android.view.View;

class GuideFragment5AnimRunnable implements Runnable {
    final GuideFragment5 fragment;

    GuideFragment5AnimRunnable(GuideFragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            // The button is made visible before its alpha animator starts at 0.
            fragment.okButton.setVisibility(View.VISIBLE);
            
            AnimatorSet textGroup = new AnimatorSet();
            ObjectAnimator alphaAnimText = ObjectAnimator.ofFloat(fragment.textLayout, "alpha", 0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(fragment.textLayout, "translationY", -45f, 0f).setDuration(500L);
            // play together, then start
            textGroup.playTogether(alphaAnimText,alphaAnim1);
            textGroup.start();
            
            // A second set started right after the first with no delay, so text and button move
            // side by side for the same 500 ms.
            AnimatorSet textGroup2 = new AnimatorSet();
            ObjectAnimator alphaAnimBtn = ObjectAnimator.ofFloat(fragment.okButton, "alpha",
                    0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnimText1 = ObjectAnimator.ofFloat(fragment.okButton,
                    "translationY", 45f, 0f).setDuration(500L);
            textGroup2.playTogether(alphaAnimBtn, alphaAnimText1);
            textGroup2.start();
        }
    }
}

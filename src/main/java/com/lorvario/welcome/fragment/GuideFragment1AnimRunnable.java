/*
 * Runs the entry animation of GuideFragment1 when textLayout is set. It makes the text layout,
 * road image and left and right text layouts visible and plays all their fades and slides in one
 * AnimatorSet. Every view starts at alpha 0 and an offset: text from 45 px above, road from 45 px
 * below, left text from 100 px left, right text from 100 px right.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import android.view.View;

class GuideFragment1AnimRunnable implements Runnable {
    final GuideFragment1 fragment;

    GuideFragment1AnimRunnable(GuideFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only textLayout is checked; the road image and side layouts are assumed set with it.
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            fragment.roadImage.setVisibility(View.VISIBLE);
            fragment.leftTextLayout.setVisibility(View.VISIBLE);
            fragment.rightTextLayout.setVisibility(View.VISIBLE);
            AnimatorSet textGroup = new AnimatorSet();
            ObjectAnimator alphaAnimText = ObjectAnimator.ofFloat(fragment.textLayout,
                    "alpha", 0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnimText1 = ObjectAnimator.ofFloat(fragment.textLayout,
                    "translationY", -45f, 0f).setDuration(500L);
            ObjectAnimator alphaAnimImg = ObjectAnimator.ofFloat(fragment.roadImage, "alpha",
                    0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnimImg1 = ObjectAnimator.ofFloat(fragment.roadImage,
                    "translationY", 45f, 0f).setDuration(500L);

            // The durations stagger the finish although all begin together: text and road end at
            // 500 ms, left text at 700 ms, right text at 1000 ms.
            ObjectAnimator alphaAnimLeft = ObjectAnimator.ofFloat(fragment.leftTextLayout,
                    "alpha", 0f, 1f).setDuration(700L);
            ObjectAnimator alphaAnimLeft1 = ObjectAnimator.ofFloat(fragment.leftTextLayout,
                    "translationX", -100f, 0f).setDuration(700L);

            ObjectAnimator alphaAnimRight = ObjectAnimator.ofFloat(fragment.rightTextLayout,
                    "alpha", 0f, 1f).setDuration(1000L);
            ObjectAnimator alphaAnimRight1 = ObjectAnimator.ofFloat(fragment.rightTextLayout,
                    "translationX", 100f, 0f).setDuration(1000L);

            // play together, then start
            textGroup.playTogether(alphaAnimText, alphaAnimText1, alphaAnimImg, alphaAnimImg1,
                    alphaAnimLeft, alphaAnimLeft1, alphaAnimRight, alphaAnimRight1);
            // The set ends when its longest child does, at 1000 ms.
            textGroup.start();
        }
    }
}

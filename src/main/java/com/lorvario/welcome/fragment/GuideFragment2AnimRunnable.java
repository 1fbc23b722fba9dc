/*
 * Plays the entry animation of GuideFragment2 once textLayout is set. The text layout, bottom
 * image and top image become visible, and all three fade in over 500 ms while sliding into place
 * in a single AnimatorSet, so they arrive together.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import android.view.View;

class GuideFragment2AnimRunnable implements Runnable {
    final GuideFragment2 fragment;

    GuideFragment2AnimRunnable(GuideFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null textLayout also skips both images, which are used without their own checks.
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            fragment.bottomImage.setVisibility(View.VISIBLE);
            fragment.topImage.setVisibility(View.VISIBLE);
            AnimatorSet textGroup = new AnimatorSet();
            // Each view starts at alpha 0 and an offset, so the first frame shows nothing at rest.
            // The text and top image come down from 45 px above, the bottom image up from 45 px
            // below.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(fragment.textLayout, "alpha",
                    0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnimText = ObjectAnimator.ofFloat(fragment.textLayout,
                    "translationY", -45f, 0f).setDuration(500L);
            ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(fragment.bottomImage, "alpha",
                    0f, 1f).setDuration(500L);
            ObjectAnimator alphaAnimText1 = ObjectAnimator.ofFloat(fragment.bottomImage,
                    "translationY", 45f, 0f).setDuration(500L);

            ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(fragment.topImage, "alpha", 0f,
                    1f).setDuration(500L);
            ObjectAnimator alphaAnimText2 = ObjectAnimator.ofFloat(fragment.topImage,
                    "translationY", -45f, 0f).setDuration(500L);
            // play together, then start
            textGroup.playTogether(alphaAnim, alphaAnimText, alphaAnim1, alphaAnimText1, alphaAnim2,
                    alphaAnimText2);
            // All six animators last 500 ms, so the set ends at 500 ms.
            textGroup.start();
        }
    }
}

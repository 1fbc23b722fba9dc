/*
 * Attached by DiyGuideFragment2RevealRunnable to the shake image's wobble animator, it reaches the
 * fragment through that runnable and, when the wobble ends, swaps its frames. The start, cancel
 * and repeat callbacks do nothing.
 */
package com.lorvario.welcome.fragment;

import com.nineoldandroids.animation.Animator;
import android.view.View;

class DiyGuideFragment2RevealListener implements Animator.AnimatorListener {
    final DiyGuideFragment2RevealRunnable revealRunnable;

    DiyGuideFragment2RevealListener(final DiyGuideFragment2RevealRunnable revealRunnable) {
        this.revealRunnable = revealRunnable;
    }

    @Override
    public void onAnimationStart(final Animator animation) {

    }

    // animation end: swap the first frame for the after frame
    @Override
    public void onAnimationEnd(final Animator animation) {
        // The first frame is made INVISIBLE rather than GONE, so it keeps its space while the
        // after frame takes its place.
        revealRunnable.fragment.firstFrame.setVisibility(View.INVISIBLE);
        revealRunnable.fragment.afterFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

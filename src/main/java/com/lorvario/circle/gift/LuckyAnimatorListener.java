package com.lorvario.circle.gift;

import com.nineoldandroids.animation.Animator;

/**
 * Only onAnimationEnd does anything. It clears looping so the click listener accepts the next draw.
 */
class LuckyAnimatorListener implements Animator.AnimatorListener {

    final CircleLucklyActivity activity;

    LuckyAnimatorListener(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Without this reset, looping stays true and every later tap is ignored.
        LuckyAnimatorListener.this.activity.looping = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

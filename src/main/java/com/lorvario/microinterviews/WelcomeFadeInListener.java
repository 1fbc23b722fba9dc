/*
 * Chains the welcome animations: when the animator it listens to ends, the second image fades in
 * from half to full opacity. Start, repeat and cancel events do nothing.
 */
package com.lorvario.microinterviews;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 欢迎页动画监听
 *
 */
class WelcomeFadeInListener implements Animator.AnimatorListener {

    final WelcomeActivity activity;
    
    WelcomeFadeInListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 第二张图片，有透明到清晰的渐显动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(activity.secondImage, "alpha", 0.5F, 1F);
        // The fade takes 500 ms, from alpha 0.5 to 1, so the image starts half visible rather than
        // hidden.
        alphaAnimator.setDuration(500);
        alphaAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}

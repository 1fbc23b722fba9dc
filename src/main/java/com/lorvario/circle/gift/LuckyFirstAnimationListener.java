/*
 * Update listener for the first animation that writes each animated value into the same startAngle
 * field the other update listener uses, and logs it with an "ani1" prefix.
 */
package com.lorvario.circle.gift;

import android.util.Log;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 第一段动画的更新回调，记录当前缩放值
 */
class LuckyFirstAnimationListener implements ValueAnimator.AnimatorUpdateListener {


    final CircleLucklyActivity activity;

    LuckyFirstAnimationListener(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires a Float-valued animator, or ClassCastException is thrown.
        LuckyFirstAnimationListener.this.activity.startAngle = (Float) valueAnimator.getAnimatedValue();
        Log.d("valueAnimator", "ani1 value==" + valueAnimator.getAnimatedValue().toString());
    }
}

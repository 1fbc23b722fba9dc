/*
 * Update listener that copies each animated value into the activity's startAngle field and logs
 * it, so the activity can read the current value while the animation runs.
 */
package com.lorvario.circle.gift;

import android.util.Log;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 动画的更新回调，记录当前缩放值
 */
class LuckyAnimationListener implements ValueAnimator.AnimatorUpdateListener {


    final CircleLucklyActivity activity;

    LuckyAnimationListener(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an animator that produces Float values; any other value type throws
        // ClassCastException here.
        LuckyAnimationListener.this.activity.startAngle = (Float) valueAnimator.getAnimatedValue();
        Log.d("valueAnimator", "value==" + valueAnimator.getAnimatedValue().toString());
    }
}

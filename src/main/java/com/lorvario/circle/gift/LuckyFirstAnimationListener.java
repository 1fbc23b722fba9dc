package com.lorvario.circle.gift;

import android.util.Log;

import com.c.a.ac;

/**
 * 第一段动画的更新回调，记录当前缩放值
 */
class LuckyFirstAnimationListener implements ac.b_2 {


    final CircleLucklyActivity activity;

    LuckyFirstAnimationListener(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ac valueAnimator) {
        // Each frame stores the animator's current value as the activity's scale. The value must
        // be a Float, or the cast throws.
        LuckyFirstAnimationListener.this.activity.scale = (Float) valueAnimator.l();
        Log.d("valueAnimator", "ani1 value==" + valueAnimator.l().toString());
    }
}

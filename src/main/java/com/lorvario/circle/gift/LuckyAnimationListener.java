package com.lorvario.circle.gift;

import android.util.Log;

import com.c.a.ac;

/**
 * 动画的更新回调，记录当前缩放值
 */
class LuckyAnimationListener implements ac.b_2 {


    final CircleLucklyActivity activity;

    LuckyAnimationListener(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ac valueAnimator) {
        // Same as the first-stage listener: each frame's Float value becomes the activity's scale.
        LuckyAnimationListener.this.activity.scale = (Float) valueAnimator.l();
        Log.d("valueAnimator", "value==" + valueAnimator.l().toString());
    }
}

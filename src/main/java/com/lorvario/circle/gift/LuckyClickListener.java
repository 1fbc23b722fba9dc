/*
 * Click handler for the draw control: a tap starts the loop only when the activity's spinning flag
 * is set and looping is clear, and is ignored otherwise.
 */
package com.lorvario.circle.gift;

import android.view.View;

class LuckyClickListener implements View.OnClickListener {


    final CircleLucklyActivity activity;

    LuckyClickListener(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 只在准备好且前一次动画已结束时响应
        if (LuckyClickListener.this.activity.spinning && !LuckyClickListener.this.activity.looping) {
            // Ignored taps are not queued; LuckyAnimatorListener clears looping when the animation
            // ends, and only then does a tap get through again.
            LuckyClickListener.this.activity.startLoop();
        }


    }
}

/*
 * Leaves the welcome screen for MainActivity with custom enter and exit animations, then finishes
 * the welcome activity through IntentUtil.
 */
package com.lorvario.microinterviews;

import android.content.Intent;

import com.lorvario.R;
import com.lorvario.util.IntentUtil;

/**
 * 欢迎到首页
 *
 */
class WelcomeToHomeRunnable implements Runnable {

    final WelcomeActivity activity;
    
    WelcomeToHomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {

        activity.startActivity(new Intent(activity, MainActivity.class));
        // overridePendingTransition must come straight after startActivity to apply to that
        // transition.
        activity.overridePendingTransition(R.anim.welcomeactivity_to_homeactivity_enter, R.anim.welcomeactivity_to_homeactivity_exit);

        IntentUtil.finishActivity(activity);
    }
}

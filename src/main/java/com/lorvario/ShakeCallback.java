/*
 * Handles a shake for the activity that was resumed when this callback was built. It acts only if
 * that activity is a TJRBaseActionBarActivity, a current user is set and the detector still
 * exists. It then vibrates, records a stat event, and opens the detector's current stockCode and
 * stockName through ShakeDetector.openBiaoge.
 */
package com.lorvario;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ShakeDetector;

class ShakeCallback implements ShakeDetector.ShakeListener {
    @Override
    public void onShake() {
        if (activity != null && activity instanceof TJRBaseActionBarActivity) {
            // Without a current user the shake is ignored.
            if (owner.app.currentUser != null && owner.app.shakeDetector != null) {
                // 震动反馈
                Vibrator vibrator = (Vibrator) owner.app
                        .getApplicationContext().getSystemService(
                                Context.VIBRATOR_SERVICE);
                // Vibration length in milliseconds.
                vibrator.vibrate(500L);
                StatHelper.trackEvent(owner.app.getApplicationContext(),
                        "淘金表哥摇一摇", "MTABrotherShake");
                // The cast holds because of the instanceof check above.
                ShakeDetector.openBiaoge((TJRBaseActionBarActivity) activity,
                        owner.app.shakeDetector.stockCode, owner.app.shakeDetector.stockName);
            }
        }
    }

    final   ActivityLifecycleListener owner;
    /**
     * Captured at resume and kept until the next resume replaces this callback.
     */
    final Activity activity;

    ShakeCallback(ActivityLifecycleListener owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
}

/*
 * Ties one ShakeDetector, stored on MainApplication and shared by all activities, to the activity
 * lifecycle. On resume it creates the detector once if needed. When the resumed activity belongs
 * to com.lorvario and is not under com.lorvario.login, it starts the detector, and each resume
 * installs a fresh ShakeCallback bound to that activity. Pausing an own activity, or stopping one
 * while the app is in the background, stops the detector. The remaining callbacks do nothing.
 */
package com.lorvario;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvario.subpush.notify.NotifyHelper;
import com.lorvario.util.ShakeDetector;

/**
 * 类名称：Activity生命周期管理者监听器 <br/>
 * 类描述：Activity生命周期监听器 <br />
 */

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Owner of the shared shakeDetector field, which this listener creates, starts, stops and
     * rewires.
     */
    final MainApplication app;

    ActivityLifecycleListener(MainApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops only when NotifyHelper reports the app in the background, so moving between the
        // app's own activities does not stop detection here.
        if (NotifyHelper.getInstance().isInBackground(activity)) {
            if (app.shakeDetector != null) {
                app.shakeDetector.stop();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Created at most once, on the first resume, with the application context rather than the
        // activity.
        if (app.shakeDetector == null)
            app.shakeDetector = new ShakeDetector(app.getApplicationContext());
        if (app.shakeDetector != null && NotifyHelper.getInstance().isForegroundPackage(activity, "com.lorvario") && NotifyHelper.getInstance().isActivityInPackage(activity, "com.lorvario")) {
            // Login-package activities still get a callback but never start detection; the running
            // check keeps start from being called twice.
            if (!NotifyHelper.getInstance().isActivityInPackage(activity, "com.lorvario.login") && !app.shakeDetector.running) {
                app.shakeDetector.start();
            }
            // Replaced on every resume so a shake always acts on the most recently resumed
            // activity.
            app.shakeDetector.listener = new ShakeCallback(this,activity);
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        // Each pause of an own activity stops detection, and the next resume starts it again.
        if (NotifyHelper.getInstance().isForegroundPackage(activity, "com.lorvario") && NotifyHelper.getInstance().isActivityInPackage(activity, "com.lorvario") && app.shakeDetector != null) {
            app.shakeDetector.stop();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }
}

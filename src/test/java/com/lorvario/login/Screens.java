package com.lorvario.login;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the screens' background requests (BaseAsyncTask) to come back. */
final class Screens {
    private Screens() {
    }

    /** The next screen that a starts, or null after about five seconds. */
    static Intent nextStarted(Activity a) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Lets the background work of a finish. */
    static void settle(int requests, backend.Backend backend) throws InterruptedException {
        for (int i = 0; i < 50 && backend.requests().size() < requests; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }
}

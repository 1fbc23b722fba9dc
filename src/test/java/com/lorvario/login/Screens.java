/*
 * Helpers that let Robolectric login tests wait for a screen's background requests. Each helper
 * polls the recorded backend requests or the activity's started intents, sleeping 100 ms between
 * tries for at most 50 tries, and drives the main looper so that queued callbacks run. settle
 * first waits for a request to be recorded and then for the background tasks to end, so an answer
 * is never awaited before its request was sent.
 */
package com.lorvario.login;

import android.app.Activity;
import android.content.Intent;

import com.lorvario.Requests;
import com.lorvario.TestMainApplication;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the screens' background requests (BaseAsyncTask) to come back. */
final class Screens {
    /**
     * Private because the class only holds static helpers.
     */
    private Screens() {
    }

    /** The next screen that a starts, or null after about five seconds. */
    static Intent nextStarted(Activity a) throws InterruptedException {
        // Fifty tries of 100 ms give the roughly five second bound. Each try idles the main looper
        // first, so a start posted by a finished background task is carried out before the check.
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

    /** Waits for the request with that "method", then until its answer is handed to the screen. */
    static void settle(backend.Backend backend, String method) throws InterruptedException {
        // Stops early once one request with that method is recorded. If none comes within the 50
        // tries, request below fails with an AssertionError that lists everything that was sent.
        for (int i = 0; i < 50 && Requests.count(backend, method) == 0; i++) {
            Thread.sleep(100);
        }
        request(backend, method);
        assertTrue("background tasks still running", TestMainApplication.awaitBackgroundTasks());
        // The answer reaches the screen only when the main looper runs its posted callback, so
        // this must follow the wait for background tasks.
        ShadowLooper.idleMainLooper();
    }

    /** The first request with that "method"; a stray request of an earlier test may come first. */
    static backend.Backend.Request request(backend.Backend backend, String method) {
        // Scans the requests in the order they were recorded, so the earliest match wins even when
        // a later one exists.
        for (backend.Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method"))) {
                return r;
            }
        }
        throw new AssertionError("no " + method + " in " + backend.requests());
    }

    /** No request with that "method" was sent. */
    static void noRequest(backend.Backend backend, String method) {
        for (backend.Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method"))) {
                throw new AssertionError("sent " + r);
            }
        }
    }
}

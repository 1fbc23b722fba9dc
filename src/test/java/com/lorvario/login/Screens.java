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

    /** The first request with that "method"; a stray request of an earlier test may come first. */
    static backend.Backend.Request request(backend.Backend backend, String method) {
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

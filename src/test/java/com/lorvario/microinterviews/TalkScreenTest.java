/*
 * Shared base for the talk screen tests. Before each test it starts a fresh Backend, points the
 * app at it through the "lorvario.backend" system property and signs in user 42; after each it
 * clears the property and stops the backend. Subclasses open screens with open, run delayed posted
 * work with settle, poll with waitUntil, and find recorded requests by their "method" parameter
 * with requests and last.
 */
package com.lorvario.microinterviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorvario.MainApplication;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The talk screens' tests: the stand-in backend, a signed-in user 42, screens opened from an intent. */
abstract class TalkScreenTest {
    /**
     * Path prefix of the radio endpoints; subclasses join it with endpoint names such as
     * "/issueView.do".
     */
    static final String RADIO = "/radio.service.example/tjrradio";
    /**
     * Started afresh for every test, so requests() only holds that test's traffic.
     */
    Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        // Set before any screen is opened in the test, and cleared again in stopBackend.
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void stopBackend() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Null extras give a bare Intent. setup() runs the screen through resume, so tests of screens
     * that finish in onCreate build them with create() instead.
     */
    static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 60 rounds, about 6 seconds. Sleeping lets background threads work, and idling the
        // main looper delivers what they posted. The final assertion fails with a message if time
        // runs out.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets posted starts (the lists' first refresh is posted 500 ms on) run. */
    static void settle() {
        // Advancing the looper clock one second moves past the 500 ms delay of the lists' first
        // refresh.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Counts every recorded request whose method parameter matches, in any order.
     */
    int requests(String method) {
        int n = 0;
        for (Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Scans every request so the latest match wins. It returns null when none matched, which
     * callers test with assertNull or != null.
     */
    Backend.Request last(String method) {
        Backend.Request found = null;
        for (Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method"))) {
                found = r;
            }
        }
        return found;
    }
}

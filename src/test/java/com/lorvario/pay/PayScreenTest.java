/*
 * Base class for the pay screen tests. JUnit runs startBackend before and stopBackend after each
 * subclass test, so every test gets a new Backend and the signed-in user 42. open() builds and
 * sets up an activity from a given intent. waitFor() polls until a load finishes, and sent()
 * searches the recorded requests by method name.
 */
package com.lorvario.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the pay screens' tests share: the stand-in backend, a signed-in user 42, waiting for a load. */
public abstract class PayScreenTest {
    public static final String PAY = "/pay.service.example/tjrpaysys/";
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        // The property must be set before open() builds an activity, since the screens start
        // requests in setup().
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
     * setClass overwrites any component already on the intent, so callers may pass an empty intent
     * or one addressed by name.
     */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Up to 50 rounds, each sleeping 100 ms and then advancing the main looper 100 ms, so delayed
     * posts also run. The condition is checked once more to decide the assertion.
     */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last request the app sent with this method pair, or null. */
    protected Backend.Request sent(String method) {
        // The scan goes on after a match, so when a method was sent more than once the latest
        // request wins.
        Backend.Request found = null;
        for (Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method"))) {
                found = r;
            }
        }
        return found;
    }
}

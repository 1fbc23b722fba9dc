package com.lorvario.weipan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.http.model.User;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.util.WeipanPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weipan screens' tests: the stand-in backend, user 42 signed in to weipan project gg with a token. */
public abstract class WeipanTestBase {
    /** Where the gg project's requests land on the stand-in backend. */
    protected static final String GG = "/weipan.service.example/gg";
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        user.setName("老王");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUser(user);
        app.wpProjectName = "gg";
        Credential token = new Credential();
        token.key = "tk";
        token.secret = "13800000000";
        WeipanPrefs.saveToken(app, token, "gg");
    }

    @After
    public void stopBackend() throws Exception {
        // Loads still in flight (a list's next page) end against the backend here, not in the next test.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /** A weipan reply: code 200 with its data (an object or an array). */
    protected static String ok(String data) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most five seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** The recorded request to this path (under the gg project), the latest one. */
    protected Backend.Request request(String path) {
        Backend.Request found = null;
        for (Backend.Request r : backend.requests()) {
            if (r.path.equals(GG + path)) {
                found = r;
            }
        }
        return found;
    }
}

/*
 * Checks circle settings for the logged-in user: the party-remind switch stored per user and
 * circle, and quitting. Quitting confirms in a dialog, sends quitCircle to the local backend,
 * removes the stored circle relation and returns to the home screen; role 10 hides the quit row.
 */
package com.lorvario.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.circle.util.CircleStorage;
import com.lorvario.home.HomeActivity;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle settings, opened from an intent with the circle and the user's role (no in-tree caller). */
@RunWith(RobolectricTestRunner.class)
public class CircleSettingActivityTest {
    private Backend backend;
    /**
     * Application kept for the database manager and as the intent context.
     */
    private MainApplication app;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        app = (MainApplication) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId(42L);
        app.setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Opens settings for circle 1001 with the given role, the only value that differs between
     * tests.
     */
    private CircleSettingActivity open(int role) {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", role);
        return Robolectric.buildActivity(CircleSettingActivity.class,
                new Intent(app, CircleSettingActivity.class).putExtras(b)).setup().get();
    }

    @Test
    public void remindSwitchesAndQuitting() throws Exception {
        // Quit goes to circleSub.do, a different endpoint from circleOpp.do in the other tests.
        backend.put("/circle.service.example/tjrcircle/circleSub.do", "quitCircle", "{\"success\":true,\"msg\":\"已退出\"}");
        // A stored relation for circle 1001 and user 42 that the quit must delete.
        app.getDatabaseManager().saveCircleRel("1001", 42L, 0);
        CircleSettingActivity a = open(0);
        // One click turns party reminders off for this user and circle; the chat reminder stays on
        // and is stored separately.
        a.findViewById(R.id.toggleViewParty).performClick();
        assertFalse(CircleStorage.isPartyRemind(a, 42L, "1001"));
        assertTrue(CircleStorage.isChatRemind(a, 42L, "1001"));

        a.findViewById(R.id.tvExitCircle).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's OK button comes from the http module's R, not the app's.
        confirm.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        Intent home = null;
        // Polls up to 50 times, 100 ms apart, until the home screen intent appears, since the quit
        // request finishes off the main thread.
        for (int i = 0; i < 50 && home == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is started with type "quitCircle", and the server's msg is shown as a toast.
        assertEquals("quitCircle", home.getStringExtra("type"));
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", first(backend, "quitCircle").params.get("circleNum"));
        // The relation row is gone once the quit succeeds.
        assertNull(app.getDatabaseManager().queryCircleRel("1001", 42L));
    }

    @Test
    public void ownerCannotQuit() {
        // With role 10 the quit row is hidden.
        assertEquals(View.GONE, open(10).findViewById(R.id.tvExitCircle).getVisibility());
    }
}

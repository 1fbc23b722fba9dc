/*
 * Checks the list of circles another user has joined. The test starts a local Backend, points the
 * app at it through a system property, registers a canned JSON reply for the findTaSubCircleMore
 * method, and waits for the list adapter or a toast. A success reply fills the list; a failure
 * reply shows the server's msg and leaves the list empty.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's circles, opened as FriendHomeActivity's circle row opens it ("sign" = that user). */
@RunWith(RobolectricTestRunner.class)
public class CircleJoinActivityTest {
    /**
     * The endpoint path that the canned replies are registered under.
     */
    private static final String PATH = "/circle.service.example/tjrcircle/circleOpp.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // The property is set before any activity starts, so its first request already goes to the
        // local backend.
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // Cleared before stopping the backend, so a later test cannot reach a stopped server
        // through it.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private CircleJoinActivity open() {
        Bundle b = new Bundle();
        b.putLong("sign", 7L);
        return Robolectric.buildActivity(CircleJoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleJoinActivity.class).putExtras(b)).setup().get();
    }

    /**
     * Polls up to 50 times, 100 ms apart, running the main looper each time, so network callbacks
     * posted back to the UI get delivered. The final assertion fails the test after about 5
     * seconds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", done.call());
    }

    @Test
    public void listsTheUsersCircles() throws Exception {
        backend.put(PATH, "findTaSubCircleMore", "{\"success\":true,\"myCircleList\":["
                + "{\"circleNum\":1001,\"circleName\":\"价值投资\",\"circleLogo\":\"\"},"
                + "{\"circleNum\":1002,\"circleName\":\"短线\"}]}");
        CircleJoinActivity a = open();
        final ListView list = (ListView) a.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The request carries the logged-in user's id, 42, and not the 7 given as "sign".
        assertEquals("42", first(backend, "findTaSubCircleMore").params.get("userId"));
        // Row 1 is the circle that has no circleLogo field; its name must still show.
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvCircleName);
        assertEquals("短线", name.getText().toString());
    }

    @Test
    public void showsServerMessageWithoutList() throws Exception {
        backend.put(PATH, "findTaSubCircleMore", "{\"success\":false,\"msg\":\"用户不存在\"}");
        CircleJoinActivity a = open();
        waitFor(() -> ShadowToast.showedToast("用户不存在"));
        // After a failure reply the adapter is set but holds no rows.
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
    }
}

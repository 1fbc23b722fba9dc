/*
 * Tests LuckyBoxDetailActivity, which loads a box's grab results from boxBeanGameResult.do on a
 * local Backend using the "params" and "circleNum" extras. open builds and sets up the screen.
 * settle waits for the application's background tasks, then drains the main looper so their
 * answers reach the views. The tests check the greeting, each grab row and the best-luck marker,
 * the toast on a refusal, and that the screen closes when "params" is missing.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lucky box's grabs, opened as the award box dialog opens it after the box is opened ("circleNum", "params"). */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxDetailActivityTest {
    private static final String RESULT = "/circle.service.example/tjrcircle/boxBeanGameResult.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * setup() takes the screen through its full start-up, so the load is under way when this
     * returns.
     */
    private LuckyBoxDetailActivity open(Bundle b) {
        return Robolectric.buildActivity(LuckyBoxDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuckyBoxDetailActivity.class).putExtras(b)).setup().get();
    }

    /** Waits until the screen's background tasks end, then hands their answers to it. */
    private static void settle() {
        // Asserted true, so the test fails here, and not at a later less clear check, if the wait
        // for background tasks does not succeed.
        assertTrue(TestMainApplication.awaitBackgroundTasks());
        // Runs everything now queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsWhoGrabbedTheBox() throws Exception {
        backend.put(RESULT, "loadBoxBeanResult", "{\"success\":true,\"say\":\"恭喜发财\",\"boxList\":["
                + "{\"name\":\"老王\",\"tjrBean\":30,\"time\":20261201093000,\"tip\":\"手气最佳\"},"
                + "{\"name\":\"小李\",\"tjrBean\":5,\"time\":20261201093100}]}");
        Bundle b = new Bundle();
        // Stored as a long here, yet the request checked below carries it as the text "1001".
        b.putLong("circleNum", 1001L);
        b.putString("params", "box-7");
        LuckyBoxDetailActivity a = open(b);
        ListView list = (ListView) a.findViewById(R.id.lvBox);
        // Inline wait of up to 50 rounds of 100 ms sleep plus an idle, stopping once both rows are
        // in; if they never come, the assertions below fail.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("恭喜发财", ((TextView) a.findViewById(R.id.tvBoxSay)).getText().toString());
        View best = list.getAdapter().getView(0, null, list);
        assertEquals("老王", ((TextView) best.findViewById(R.id.tvName)).getText().toString());
        // tjrBean 30 is shown with the "淘金豆" suffix, giving "30淘金豆".
        assertEquals("30淘金豆", ((TextView) best.findViewById(R.id.tvLuckyBean)).getText().toString());
        // Only the row with a tip shows the best marker; the second row has no tip and its marker
        // is INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.VISIBLE, best.findViewById(R.id.llLuckyBest).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.llLuckyBest).getVisibility());
        assertEquals("box-7", first(backend, "loadBoxBeanResult").params.get("params"));
        assertEquals("1001", first(backend, "loadBoxBeanResult").params.get("circleNum"));
    }

    @Test
    public void refusalShowsTheServersWord() throws Exception {
        backend.put(RESULT, "loadBoxBeanResult", "{\"success\":false,\"msg\":\"红包已过期\"}");
        Bundle b = new Bundle();
        // No circleNum extra here; the refusal's msg must still reach a toast.
        b.putString("params", "box-8");
        open(b);
        settle();
        assertEquals("红包已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesWithoutTheBox() {
        Bundle b = new Bundle();
        b.putLong("circleNum", 1001L);
        // Only create() runs, since the screen must show "参数错误" and be finishing straight after
        // creation without "params".
        LuckyBoxDetailActivity a = Robolectric.buildActivity(LuckyBoxDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuckyBoxDetailActivity.class).putExtras(b)).create().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}

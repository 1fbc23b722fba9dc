/*
 * Builds SubscribeRoadSignsActivity against a local Backend, with user 42 signed in, and checks
 * its list of road signs. The first test answers getRecommendList and removeRecommend on the same
 * homeSub.do path. It checks the first-page request and the rows, then taps a row's subscribe
 * button and checks that the row goes. The second test gives no answer and checks that the
 * pull-down refresh still ends. A shared waitFor helper polls the adapter's count.
 */
package com.lorvario.home;

import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The subscribed road signs, opened from an intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class SubscribeRoadSignsActivityTest {
    /**
     * Both methods, getRecommendList and removeRecommend, are answered on this one path.
     */
    private static final String SUB = "/www.service.example/tjr/homeSub.do";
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
     * Up to 50 rounds of a 100 ms sleep and 600 ms of looper time, until the adapter has the given
     * count. It returns quietly on timeout, so callers check the count themselves.
     */
    private static void waitFor(SubscribeRoadSignsActivity a, int rows) throws InterruptedException {
        for (int i = 0; i < 50 && a.roadSignsAdapter.getCount() != rows; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    @Test
    public void listsTheSignsAndRemovesTheTappedOne() throws Exception {
        backend.put(SUB, "getRecommendList", "{\"pageSize\":20,\"recommendList\":["
                + "{\"title\":\"涨停预测\",\"content\":\"今日关注\",\"msgType\":\"rs\",\"msgLevel\":1,\"params\":\"p1\",\"subType\":2,\"msgTime\":\"5\"},"
                + "{\"title\":\"龙虎榜\",\"content\":\"机构动向\",\"msgType\":\"lh\",\"msgLevel\":2,\"params\":\"p2\",\"subType\":3,\"msgTime\":\"4\"}]}");
        backend.put(SUB, "removeRecommend", "{\"success\":true,\"msg\":\"已取消订阅\"}");
        SubscribeRoadSignsActivity a = Robolectric.buildActivity(SubscribeRoadSignsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeRoadSignsActivity.class)).setup().get();
        waitFor(a, 2);
        // Scans every recorded request for a getRecommendList with offset 0, the first page, and
        // keeps pumping the looper until one shows up.
        boolean first = false;
        for (int i = 0; i < 50 && !first; i++) {
            for (Backend.Request r : backend.requests()) {
                first |= "getRecommendList".equals(r.params.get("method")) && "0".equals(r.params.get("offset"));
            }
            if (!first) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            }
        }
        assertTrue(first);
        ListView list = a.refreshListView.getRefreshableView();
        // Row 1 is 龙虎榜, the second sign in the answer.
        android.view.View second = a.roadSignsAdapter.getView(1, null, list);
        assertEquals("龙虎榜", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // subType is read only when it matches the parser's blank pattern, so no sign gets the small logo.
        assertEquals(android.view.View.GONE, second.findViewById(R.id.ivMicroLogo).getVisibility());

        // Tapping the second row's llSubscribe sends removeRecommend for that sign and drops it
        // from the adapter, leaving one row.
        second.findViewById(R.id.llSubscribe).performClick();
        waitFor(a, 1);
        Backend.Request removal = last(backend, "removeRecommend");
        // The removal carries the tapped sign's msgType lh and params p2, not the first sign's
        // values.
        assertEquals("lh", removal.params.get("msgType"));
        assertEquals("p2", removal.params.get("params"));
        assertEquals(1, a.roadSignsAdapter.getCount());
        assertEquals("涨停预测", a.roadSignsAdapter.getCard(0).title);
    }

    @Test
    public void aFailedLoadEndsTheRefresh() throws Exception {
        // No answer for getRecommendList: the stand-in backend answers 404.
        SubscribeRoadSignsActivity a = Robolectric.buildActivity(SubscribeRoadSignsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeRoadSignsActivity.class)).setup().get();
        for (int i = 0; i < 50 && count(backend, "getRecommendList") == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        // Exactly one request is recorded, so the failed load is not retried.
        assertEquals(1, count(backend, "getRecommendList"));
        // awaitBackgroundTasks must report true. The idle after it runs whatever the failed task
        // posted to the main thread.
        assertTrue(TestMainApplication.awaitBackgroundTasks());
        shadowOf(Looper.getMainLooper()).idle();
        // The pull-down header closes, so the list can be refreshed again.
        assertFalse(a.refreshListView.isRefreshing());
    }
}

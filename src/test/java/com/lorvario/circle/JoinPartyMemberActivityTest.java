/*
 * Tests JoinPartyMemberActivity's paged member list against a local Backend, calling its refresh
 * and load-more listeners directly instead of using gestures. A pull fetches the first page with
 * updown 0. Load-more asks for the page after the last row, sending that row's inId and createTime
 * with updown 1. A failed second page must leave the two loaded rows in place and show a retry
 * toast.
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

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Members who joined a party, opened from an intent with the party and circle (no in-tree caller). */
@RunWith(RobolectricTestRunner.class)
public class JoinPartyMemberActivityTest {
    private static final String PARTY_VIEW = "/circle.service.example/tjrcircle/partyView.do";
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
     * Polls up to 50 rounds: each sleeps 100 ms of real time for the background request, then runs
     * 100 ms of main-looper time for its callback, about five seconds at most; the final assert
     * makes a timeout fail with a message.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time", done.call());
    }

    @Test
    public void listsMembersAndPagesOn() throws Exception {
        backend.put(PARTY_VIEW, "findPartyInList", "{\"success\":true,\"partyInList\":["
                + "{\"name\":\"老王\",\"headurl\":\"h1\",\"inId\":12,\"createTime\":20261201,\"userId\":8},"
                + "{\"name\":\"小李\",\"headurl\":\"h2\",\"inId\":11,\"createTime\":20261130,\"userId\":9}]}");
        Bundle b = new Bundle();
        b.putLong("partyId", 7L);
        b.putString("circleNum", "1001");
        // Driven only up to resume; the first page comes from the explicit refresh call below.
        JoinPartyMemberActivity a = Robolectric.buildActivity(JoinPartyMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinPartyMemberActivity.class).putExtras(b))
                .create().start().resume().get();
        // A pull loads the first page.
        new JoinPartyMemberRefreshListener(a).onRefresh(null);
        waitFor(() -> a.memberAdapter.getCount() == 2);
        ListView list = (ListView) a.listView.getRefreshableView();
        assertEquals("小李", ((TextView) a.memberAdapter.getView(1, null, list).findViewById(R.id.name)).getText().toString());
        assertEquals("7", first(backend, "findPartyInList").params.get("partyId"));
        // "0" for updown marks the first-page request.
        assertEquals("0", first(backend, "findPartyInList").params.get("updown"));

        // Swapped to a failure so the next page is refused.
        backend.put(PARTY_VIEW, "findPartyInList", "{\"success\":false}");
        new JoinPartyMemberLoadMoreListener(a).onLoadMore();
        // Waits for both the second request and the "重试" toast, because the request is recorded
        // before the screen reacts to its answer.
        waitFor(() -> count(backend, "findPartyInList") == 2 && "重试".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request more = last(backend, "findPartyInList");
        // The cursor is the last loaded row: 小李 has inId 11 and createTime 20261130, so those go
        // out as inId and time.
        assertEquals("11", more.params.get("inId"));
        assertEquals("20261130", more.params.get("time"));
        assertEquals("1", more.params.get("updown"));
        // The failed page neither adds rows nor clears the two already shown.
        assertEquals(2, a.memberAdapter.getCount());
    }
}

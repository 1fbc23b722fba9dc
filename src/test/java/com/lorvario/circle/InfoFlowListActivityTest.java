/*
 * Exercises InfoFlowListActivity and InfoFlowDetailActivity against a local Backend that serves
 * canned JSON for infoFlowView.do. setUp and tearDown manage the backend URL property and user 42
 * for each test. open builds the list screen with a circle and an optional role, then advances the
 * looper past the delayed reload; asked scans the recorded requests for a method name. The tests
 * cover an admin (role 10) reading and opening a flow, a member (role 1) with an empty list, and
 * the screen closing when no role is given.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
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

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's info flows, opened as the circle information page opens it ("circleNum", "circleName", "role"), then one flow. */
@RunWith(RobolectricTestRunner.class)
public class InfoFlowListActivityTest {
    /**
     * Both the list and a single flow are answered on this one path, told apart by method.
     */
    private static final String VIEW = "/circle.service.example/tjrcircle/infoFlowView.do";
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
     * A null role leaves the "role" extra out altogether rather than storing 0; closesWithoutARole
     * relies on this to reach the missing-role case.
     */
    private InfoFlowListActivity open(String circleNum, Integer role) {
        Bundle b = new Bundle();
        b.putString("circleNum", circleNum);
        b.putString("circleName", "价值投资");
        if (role != null) {
            b.putInt("role", role);
        }
        InfoFlowListActivity a = Robolectric.buildActivity(InfoFlowListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoFlowListActivity.class).putExtras(b)).setup().get();
        // The list reloads from the server half a second after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    /**
     * True if any request recorded so far carried this method; it does not wait, so callers use it
     * only after waiting on something else.
     */
    private boolean asked(String method) {
        for (Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void adminReadsTheFlowsAndOpensOne() throws Exception {
        backend.put(VIEW, "findInfoFlowList", "{\"success\":true,\"infoFlowList\":["
                + "{\"infoId\":12,\"infoType\":0,\"title\":\"年报解读\",\"name\":\"老王\",\"createTime\":\"20261201093000\",\"circleNum\":\"1001\"},"
                + "{\"infoId\":11,\"infoType\":0,\"title\":\"新股提示\",\"name\":\"小李\",\"createTime\":\"20261130093000\",\"circleNum\":\"1001\"}]}");
        // Registered up front because the detail screen is built later from the clicked row's
        // intent and fetches the flow then.
        backend.put(VIEW, "getInfoFlow", "{\"success\":true,\"infoFlow\":{\"infoId\":12,\"title\":\"年报解读\",\"name\":\"老王\","
                + "\"content\":\"营收增长两成\",\"createTime\":\"20261201093000\"}}");
        // Role 10 is the admin case; the "创建" button text checked below goes with it.
        InfoFlowListActivity a = open("1001", 10);
        // infoFlowAdapter counts only data rows, so unlike the ListView's adapter it needs no
        // header or footer correction.
        NearbyCircleActivityTest.waitFor(() -> a.infoFlowAdapter.getCount() == 2);
        ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        View second = a.infoFlowAdapter.getView(1, null, list);
        assertEquals("新股提示", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("小李", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
        // An admin may publish.
        assertEquals("创建", ((TextView) a.actionBar.getCustomView().findViewById(R.id.btn)).getText().toString());

        // Header count is the first data row, the flow with infoId 12, which must go out as a long
        // extra.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(12L, open.getLongExtra("infoId", 0));
        InfoFlowDetailActivity detail = Robolectric.buildActivity(InfoFlowDetailActivity.class, open).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tvContent);
        NearbyCircleActivityTest.waitFor(() -> content.getText().length() > 0);
        assertEquals("营收增长两成", content.getText().toString());
        // The delete control is expected to be visible on the flow opened from the admin's list.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvDelete).getVisibility());
    }

    @Test
    public void memberWithNoFlowSeesTheEmptyImage() throws Exception {
        backend.put(VIEW, "findInfoFlowList", "{\"success\":true,\"infoFlowList\":[]}");
        InfoFlowListActivity a = open("1002", 1);
        // Waits on the list going GONE rather than on the request, so the empty answer has been
        // handled before the checks below.
        NearbyCircleActivityTest.waitFor(() -> a.findViewById(R.id.pullToRefreshListView).getVisibility() == View.GONE);
        assertTrue(asked("findInfoFlowList"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.noInfoFlow).getVisibility());
        // The publish entry stays hidden for a role-1 member.
        assertEquals(View.GONE, a.findViewById(R.id.publicInfoFlow).getVisibility());
    }

    @Test
    public void closesWithoutARole() {
        // Without a role the screen must show "参数错误" and be finishing by the time setup and the
        // idle in open are done.
        InfoFlowListActivity a = open("1001", null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}

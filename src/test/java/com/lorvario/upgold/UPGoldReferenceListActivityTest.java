/*
 * Exercises the research list, detail and renewal screens against one local HTTP fake whose
 * answers are keyed by path and by an action name under a single info endpoint. The list test
 * follows the intent a row click starts into the detail screen and checks the id and type it
 * carries. The VIP test starts from a detail the server refuses with a code that sends the user on
 * to renewal, then builds the renewal screen separately and taps renew. The current user set in
 * setUp supplies the target id the list request sends.
 */
package com.lorvario.upgold;

import android.content.Intent;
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

import backend.Backend;

import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gold research and VIP: the reference list (as UPGoldReferenceFragment's "more" opens it), a
 * reference's detail, a VIP-only detail that sends to the renewal, and the renewal itself.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldReferenceListActivityTest {
    /**
     * Single endpoint for every action here; the second argument of put selects the action an
     * answer is for.
     */
    private static final String INFO = "/gold.service.example/tjrgold/goldInfo.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void listsReferencesAndOpensOne() throws Exception {
        // Two rows, so the adapter count proves both were parsed.
        backend.put(INFO, "getReferenceList", "{\"success\":true,\"data\":{\"pageSize\":30,\"list\":["
                + "{\"id\":7,\"title\":\"早盘参考\",\"categoryName\":\"策略\",\"time\":\"20170301080000\"},"
                + "{\"id\":8,\"title\":\"午盘参考\",\"categoryName\":\"策略\",\"time\":\"20170301120000\"}]}}");
        backend.put(INFO, "getReferenceDetail", "{\"success\":true,\"data\":{\"id\":7,\"title\":\"早盘参考\","
                + "\"categoryName\":\"策略\",\"time\":\"20170301080000\",\"content\":\"<p>金价震荡</p>\"}}");

        final UPGoldReferenceListActivity list = Robolectric.buildActivity(UPGoldReferenceListActivity.class).setup().get();
        // The list refreshes half a second after it shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Loading is asynchronous, so the test polls the adapter until both rows are in.
        UPGoldHomeActivityTest.waitUntil(() -> list.adapter.getCount() == 2);
        // targetId is the current user's id, 42, set in setUp.
        assertEquals("42", first(backend, "getReferenceList").params.get("targetId"));
        ListView rows = list.pullRefreshList.getRefreshableView();
        // The list may carry header views, so the first data row comes after them in both child
        // index and position.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Clicking the first row opens id 7; type 1 marks a reference, while the VIP test below
        // uses type 2 for a recommendation.
        assertEquals(7, detail.getLongExtra("id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));

        final UPGoldInfoDetailActivity page = Robolectric.buildActivity(UPGoldInfoDetailActivity.class, detail).setup().get();
        // The detail loads after setup, so the test polls until the title is filled.
        UPGoldHomeActivityTest.waitUntil(() -> "早盘参考".equals(((TextView) page.findViewById(R.id.tvTitle)).getText().toString()));
        assertEquals("策略", ((TextView) page.findViewById(R.id.tvCategoryName)).getText().toString());
    }

    @Test
    public void aVipOnlyPageLeadsToTheRenewal() throws Exception {
        // Failure with code 8000 is the case that makes the detail toast the server's message,
        // finish, and open the renewal.
        backend.put(INFO, "getRecommendDetail", "{\"success\":false,\"code\":8000,\"msg\":\"请续费后查看\"}");
        // validTime 90061 seconds is 86400 (one day) plus 3661 (one hour, one minute, one second),
        // which the screen shows as the day, hour, minute and second text checked below.
        backend.put(INFO, "getRechargeInfo", "{\"success\":true,\"data\":{\"validTime\":90061,\"currentDou\":300,"
                + "\"tipTitle\":\"说明\",\"tipContent\":\"按月续费\",\"list\":[{\"id\":1,\"name\":\"一个月\",\"price\":100},"
                + "{\"id\":2,\"name\":\"三个月\",\"price\":280}]}}");
        backend.put(INFO, "renew", "{\"success\":true,\"data\":{\"validTime\":2682061}}");

        // type 2 makes the detail ask for a recommendation, which the refusal above answers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPGoldInfoDetailActivity.class).putExtra("id", 9L).putExtra("type", 2);
        final UPGoldInfoDetailActivity page = Robolectric.buildActivity(UPGoldInfoDetailActivity.class, intent).setup().get();
        UPGoldHomeActivityTest.waitUntil(page::isFinishing);
        assertEquals("请续费后查看", ShadowToast.getTextOfLatestToast());
        assertEquals(UPGoldRechargeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Built without the started intent; the screen loads its plan list and balance on its own.
        final UPGoldRechargeActivity recharge = Robolectric.buildActivity(UPGoldRechargeActivity.class).setup().get();
        UPGoldHomeActivityTest.waitUntil(() -> recharge.adapter.getCount() == 2);
        assertEquals("1天01小时01分01秒", ((TextView) recharge.findViewById(R.id.tvTimeLeft)).getText().toString());
        assertEquals("300", ((TextView) recharge.findViewById(R.id.tvBean)).getText().toString());
        // No plan is picked before the tap, and the request sends id 1, the first plan listed.
        recharge.findViewById(R.id.tvRecharge).performClick();
        UPGoldHomeActivityTest.waitUntil(() -> "续费成功".equals(ShadowToast.getTextOfLatestToast()));
        // last returns the most recent request recorded for the action.
        Backend.Request renew = last(backend, "renew");
        assertEquals("1", renew.params.get("id"));
    }
}

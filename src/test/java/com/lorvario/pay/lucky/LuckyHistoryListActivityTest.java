/*
 * Runs the gift-record list screen and the record detail screen under Robolectric against a local
 * fake backend. The backend's base URL reaches the app through the lorvario.backend system
 * property, and its per-method stubs answer lotteryRecord.do. setUp must run before any activity
 * is built, because it starts the backend, sets that property and signs in user 42; tearDown
 * undoes both. Each test builds one activity with the extras the other screen would pass and waits
 * in real time for its asynchronous load. It then checks the sent params, the rendered fields, and
 * what a click starts or shows.
 */
package com.lorvario.pay.lucky;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift records opened from the points page (type 1), then one record's detail. */
@RunWith(RobolectricTestRunner.class)
public class LuckyHistoryListActivityTest {
    /**
     * findMyLtyRecord and getLtyRecord are both stubbed on this one path and told apart by method
     * name.
     */
    private static final String PATH = "/pay.service.example/tjrpaysys/lotteryRecord.do";
    private Backend backend;

    @Before
    public void setUp() {
        // Started fresh for each test, so stubs and recorded requests never carry over between
        // tests.
        backend = Backend.start();
        // Set before any activity is built, since the screens take their request address from it.
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        // The signed-in user whose records the screens ask for.
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // The property is cleared before the backend stops, so nothing built later points at a
        // stopped server.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Each round sleeps 100 ms of real time so the backend's answer can arrive on another thread.
     * It then idles the main looper by 600 ms of simulated time so posted results and delays run.
     * After 50 rounds, about 5 s of real time, the final assertion fails with its message.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        org.junit.Assert.assertTrue("condition not met in time", done.call());
    }

    @Test
    public void listsRecordsAndOpensClaimableOne() throws Exception {
        // The first record, giftNo 0-0000, has no isDone. The second, with isDone 0, is the
        // claimable one. createTime is yyyyMMddHHmmss.
        backend.put(PATH, "findMyLtyRecord", "{\"pageSize\":20,\"ltyRecordList\":["
                + "{\"ltyId\":5,\"giftNo\":\"0-0000\",\"giftName\":\"谢谢参与\",\"bean\":10,\"createTime\":\"20150301123000\"},"
                + "{\"ltyId\":7,\"giftNo\":\"A-1\",\"giftName\":\"充电宝\",\"bean\":50,\"isDone\":0,\"createTime\":\"20150302080000\"}]}");
        // type 1 must come back as the oppType param of the list request.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LuckyHistoryListActivity.class).putExtra("type", 1);
        final LuckyHistoryListActivity a = Robolectric.buildActivity(LuckyHistoryListActivity.class, start).setup().get();
        waitFor(() -> a.adapter.getCount() > 0);
        assertEquals("1", first(backend, "findMyLtyRecord").params.get("oppType"));
        assertEquals(2, a.adapter.getCount());
        ListView list = a.refreshView.getRefreshableView();
        // Builds a fresh row for position 1, the second record, from the adapter instead of
        // reading the row on screen.
        View row = a.adapter.getView(1, null, list);
        assertEquals("充电宝", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("未领取", ((TextView) row.findViewById(R.id.tvState)).getText().toString());
        // createTime 20150302080000 is re-formatted as year/month/day hour:minute, and the seconds
        // are dropped.
        assertEquals("2015/03/02 08:00", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());

        // ListView positions count header views, so record n sits at header + n; the id passed is
        // that same number.
        int header = list.getHeaderViewsCount();
        // Clicking the 0-0000 record starts no activity.
        list.performItemClick(row, header, header);
        assertNull(shadowOf(a).getNextStartedActivity());
        // The second record opens the detail screen with its ltyId, its giftNo and the list's
        // type.
        list.performItemClick(row, header + 1, header + 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(LtyRecordInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7L, detail.getLongExtra("ltyId", 0));
        assertEquals("A-1", detail.getStringExtra("giftNo"));
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    @Test
    public void detailShowsDeliveryInfoAndAsksForPayPasswordFirst() throws Exception {
        // The record is at step 1 with isDone 0 and isSecurity 0. tvStep2 must show 审核, the tip of
        // the step-list entry whose step is 1.
        backend.put(PATH, "getLtyRecord", "{\"success\":true,\"ltyRecord\":{\"ltyId\":7,\"giftNo\":\"A-1\",\"giftName\":\"充电宝\","
                + "\"step\":1,\"isDone\":0,\"isSecurity\":0,\"isSecurAddr\":1,\"addrName\":\"张三\",\"address\":\"北京\","
                + "\"phone\":\"13800000000\",\"brief\":\"顺丰发货\",\"stepList\":[{\"step\":0,\"tip\":\"中奖\",\"time\":\"20150302080000\"},"
                + "{\"step\":1,\"tip\":\"审核\",\"time\":\"20150303080000\"},{\"step\":2,\"tip\":\"发货\",\"time\":\"\"}]}}");
        // The same three extras the list passes in its click.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LtyRecordInfoActivity.class)
                .putExtra("ltyId", 7L).putExtra("giftNo", "A-1").putExtra("type", 1);
        final LtyRecordInfoActivity a = Robolectric.buildActivity(LtyRecordInfoActivity.class, start).setup().get();
        final TextView name = (TextView) a.findViewById(R.id.tvUserName);
        // tvUserName starts empty, so any text means the record has been shown.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("A-1", first(backend, "getLtyRecord").params.get("giftNo"));
        assertEquals("张三", name.getText().toString());
        assertEquals("顺丰发货", ((TextView) a.findViewById(R.id.tvGiftInfo)).getText().toString());
        assertEquals("审核", ((TextView) a.findViewById(R.id.tvStep2)).getText().toString());
        // The claim button is visible for this record (step 1, isDone 0).
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvGetGift).getVisibility());

        // The click shows an LtyRecordDialog whose message says no wallet password is set, which
        // matches isSecurity 0 in the record.
        a.findViewById(R.id.tvGetGift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LtyRecordDialog);
        assertEquals("您还没有设置钱包密码",
                ((TextView) dialog.findViewById(com.lorvario.http.R.id.tvMessage)).getText().toString());
    }
}

/*
 * Exercises the two pickers the create-party screen opens. One is the background image list, fed
 * by the partyView endpoint of a local Backend; the other is the voucher list, fed over the push
 * channel after a pay security check. Both tests start from circle 1001 with user 42, and reach
 * the backend through the lorvario.backend property. The requests helper polls the backend's
 * recorded requests while draining the main looper, so asynchronous sends can be asserted. Each
 * picker's result is fed back to the party screen with the intent it was started with.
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
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The party background and voucher pickers, opened from the create-party screen as its entries open them. */
@RunWith(RobolectricTestRunner.class)
public class CreatePartyPickersTest {
    /**
     * Path the backend answers findPicBgList on.
     */
    private static final String VIEW = "/circle.service.example/tjrcircle/partyView.do";
    /**
     * Path of the checkIsAuth check that runs before the voucher picker opens.
     */
    private static final String AUTH = "/pay.service.example/tjrpaysys/paySecurityCheck.do";
    private Backend backend;
    private SubPushService push;
    private List<String> lines;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        push = SubPushBinding.bind();
        lines = PushLines.connect(push);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * The create-party screen is opened with circleNum 1001 only.
     */
    private static CreatePartyActivity openCreateParty() {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        return Robolectric.buildActivity(CreatePartyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreatePartyActivity.class).putExtras(b)).setup().get();
    }

    /** The requests of the method, once there are at least count of them. */
    private List<Backend.Request> requests(String method, int count) throws Exception {
        // Up to 50 passes 100 ms apart, about five seconds, before failing.
        for (int i = 0; i < 50; i++) {
            // The list is rebuilt on each pass from the backend's full record, so counts include
            // earlier requests of the same method.
            List<Backend.Request> seen = new ArrayList<Backend.Request>();
            for (Backend.Request r : backend.requests()) {
                if (method.equals(r.params.get("method"))) {
                    seen.add(r);
                }
            }
            // Returns as soon as at least count requests match. Callers index into the list by
            // arrival order.
            if (seen.size() >= count) {
                return seen;
            }
            Thread.sleep(100);
            // Draining the main looper lets the app run the posted callbacks that send further
            // requests.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message lists every recorded request, to show what was sent instead.
        throw new AssertionError("no " + method + " in " + backend.requests());
    }

    @Test
    public void backgroundIsPickedFromThePagedImages() throws Exception {
        // Two images, newest first: id 12 at time 1700000002, then id 11 at 1700000001.
        backend.put(VIEW, "findPicBgList", "{\"success\":true,\"picBgList\":[{\"bgId\":12,\"bgUrl\":\"http://img.example/12.jpg\","
                + "\"createTime\":1700000002},{\"bgId\":11,\"bgUrl\":\"http://img.example/11.jpg\",\"createTime\":1700000001}]}");
        CreatePartyActivity party = openCreateParty();
        party.findViewById(R.id.tvChangeBgImg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(party).getNextStartedActivityForResult();
        assertEquals(SelectPartyBackgroundImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectPartyBackgroundImageActivity a = Robolectric.buildActivity(SelectPartyBackgroundImageActivity.class, pick.intent)
                .setup().get();
        // The first page is requested with updown 0.
        assertEquals("0", requests("findPicBgList", 1).get(0).params.get("updown"));
        final ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Header and footer rows are counted by the adapter, so they are subtracted to count
        // images.
        final int head = list.getHeaderViewsCount();
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() - head - list.getFooterViewsCount() >= 2);

        // The next page (asked by the footer when it shows, or here) follows the last image; the server's refusal is
        // shown.
        backend.put(VIEW, "findPicBgList", "{\"success\":false,\"msg\":\"没有更多背景\"}");
        // Number of requests recorded so far; the next-page request will sit at this index.
        int before = requests("findPicBgList", 1).size();
        // onLoadMore is called directly instead of scrolling the footer into view.
        new SelectPartyBackgroundLoadMoreListener(a).onLoadMore();
        Backend.Request next = requests("findPicBgList", before + 1).get(before);
        // updown 1 asks for older images after the last one loaded. That is bgId 11 with time
        // 1700000001, taken from the second entry.
        assertEquals("1", next.params.get("updown"));
        assertEquals("11", next.params.get("bgId"));
        assertEquals("1700000001", next.params.get("time"));
        NearbyCircleActivityTest.waitFor(() -> "没有更多背景".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有更多背景", ShadowToast.getTextOfLatestToast());

        // head + 1 skips the header rows and picks the second image, id 11.
        list.performItemClick(null, head + 1, 0);
        NearbyCircleActivityTest.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        // Result code 56 carries imageURL, and the party screen receives it with the same intent.
        assertEquals(56, shadowOf(a).getResultCode());
        assertEquals("http://img.example/11.jpg", shadowOf(a).getResultIntent().getStringExtra("imageURL"));
        shadowOf(party).receiveResult(pick.intent, 56, shadowOf(a).getResultIntent());
    }

    @Test
    public void voucherIsPickedThenDropped() throws Exception {
        // An answer with isSecurity true and isSecurBank 1 lets the party screen go on to open the
        // voucher picker.
        backend.put(AUTH, "checkIsAuth", "{\"success\":true,\"isSecurity\":true,\"isSecurBank\":1}");
        CreatePartyActivity party = openCreateParty();
        TextView voucher = (TextView) party.findViewById(R.id.tvSelectVoucher);
        voucher.performClick();
        // The check is sent for the logged-in user 42.
        assertEquals("42", requests("checkIsAuth", 1).get(0).params.get("userId"));
        // The picker is launched only after the check is answered, so the test waits for the
        // launch.
        NearbyCircleActivityTest.waitFor(() -> shadowOf(party).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(party).getNextStartedActivityForResult();
        assertEquals(SelectFoodVoucherActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The request code, 64, is also the code the picker returns as its result code.
        assertEquals(64, pick.requestCode);

        SelectFoodVoucherActivity a = Robolectric.buildActivity(SelectFoodVoucherActivity.class, pick.intent).setup().get();
        // Half a second of looper time lets the picker send findFood before the line list is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String asked = PushLines.find(lines, "findFood");
        assertTrue(String.valueOf(lines), asked != null && asked.contains("circleNum=1001"));
        // Two vouchers under push type 220. The second, F2 worth 20 with one box, is the one
        // picked.
        String vouchers = "{\"type\":220,\"data\":[{\"foodId\":3,\"foodNo\":\"F3\",\"money\":50,\"body\":\"海鲜酒家\",\"boxCount\":2},"
                + "{\"foodId\":2,\"foodNo\":\"F2\",\"money\":20,\"body\":\"茶餐厅\",\"boxCount\":1}]}";
        push.onMessage(vouchers);
        final ListView list = (ListView) a.findViewById(R.id.lvVoucherList);
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() == 2);
        // Adapter row 1 is the second voucher, since this list has no header.
        assertEquals("茶餐厅", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvBody)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tvNoFoodVoucherTips).getVisibility());
        list.performItemClick(null, 1, 1);
        NearbyCircleActivityTest.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(64, shadowOf(a).getResultCode());
        assertEquals("F2", shadowOf(a).getResultIntent().getStringExtra("foodNo"));
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("boxCount", 0));
        shadowOf(party).receiveResult(pick.intent, 64, shadowOf(a).getResultIntent());
        // The entry shows the picked money with a space before the unit: 20 gives "20 元".
        assertEquals("20 元", voucher.getText().toString());

        // Opened again (past the entry's double-tap guard), the voucher in use is marked; touching it gives it up and
        // the screen stays.
        Thread.sleep(BaseClickListener.MIN_CLICK_INTERVAL);
        voucher.performClick();
        // A second checkIsAuth must arrive before the picker opens again.
        requests("checkIsAuth", 2);
        NearbyCircleActivityTest.waitFor(() -> shadowOf(party).peekNextStartedActivityForResult() != null);
        pick = shadowOf(party).getNextStartedActivityForResult();
        // The voucher in use is passed back in as foodNo F2.
        assertEquals("F2", pick.intent.getStringExtra("foodNo"));
        SelectFoodVoucherActivity again = Robolectric.buildActivity(SelectFoodVoucherActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        push.onMessage(vouchers);
        final ListView list2 = (ListView) again.findViewById(R.id.lvVoucherList);
        NearbyCircleActivityTest.waitFor(() -> list2.getAdapter().getCount() == 2);
        // Tapping the voucher already in use releases it: the screen stays open and its result
        // carries money 0.
        list2.performItemClick(null, 1, 1);
        assertTrue(!again.isFinishing());
        assertEquals(0, shadowOf(again).getResultIntent().getIntExtra("money", -1));
        shadowOf(party).receiveResult(pick.intent, 64, shadowOf(again).getResultIntent());
        // Receiving money 0 clears the entry's text.
        assertEquals("", voucher.getText().toString());
    }
}

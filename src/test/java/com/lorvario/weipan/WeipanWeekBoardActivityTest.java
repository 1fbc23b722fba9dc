/*
 * Covers the week ranking and a trader's orders. The first test loads two ranked traders,
 * subscribes to the board and then taps the first trader. Subscribing flips the button label and
 * shows the server's tip in a dialog. Tapping starts the order list with the trader's id and name.
 * The second test loads that list, checks how an open and a closed order are shown, and follows
 * the open one. The follow intent goes to the home, which is built, allowed to load its index and
 * prices, and then handed the intent through newIntent so the follow banner and the order dialog
 * appear.
 */
package com.lorvario.weipan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.weipan.entity.WeipanFollowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week's ranking, opened from the home's rank panel (no extras): subscribing to it, a trader's
 * orders, and following one of them back on the home.
 */
@RunWith(RobolectricTestRunner.class)
public class WeipanWeekBoardActivityTest extends WeipanTestBase {

    @Test
    public void subscribesToTheBoardAndOpensATradersOrders() throws Exception {
        backend.put(GG + "/rank/week_list.do", ok("{\"status\":0,\"list\":["
                + "{\"userId\":77,\"name\":\"老李\",\"plAmount\":120,\"ratio\":0.3,\"time\":\"2024-01-03 10:00:00\"},"
                + "{\"userId\":78,\"name\":\"小张\",\"plAmount\":80,\"ratio\":0.2,\"time\":\"2024-01-02 10:00:00\"}]}"));
        final WeipanWeekBoardActivity a = open(WeipanWeekBoardActivity.class, new Intent());
        final ListView list = (ListView) a.findViewById(R.id.listView);
        // This list has no header, so adapter positions match the reply: 0 is the first trader.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The label before subscribing; it changes to the cancel label once opt_follow answers
        // with status true.
        assertEquals("订阅", text(a, R.id.tvFollow));
        assertEquals("小张", text(list.getAdapter().getView(1, null, list), R.id.tvName));

        // Registered only now, since the board does not call opt_follow until the button is
        // clicked.
        backend.put(GG + "/userinfo/opt_follow.do", ok("{\"status\":true,\"tip\":\"前三名建仓时将通知你\"}"));
        a.findViewById(R.id.tvFollow).performClick();
        waitUntil(() -> "取消".equals(text(a, R.id.tvFollow)));
        // type 1 is sent for subscribing.
        assertEquals("1", request("/userinfo/opt_follow.do").params.get("type"));
        Dialog tips = ShadowDialog.getLatestDialog();
        // The dialog shows the reply's tip text as it came.
        assertEquals("前三名建仓时将通知你", text(tips.getWindow().getDecorView(), R.id.tvTips));

        shadowOf(list).performItemClick(0);
        Intent orders = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanOrderRecordActivity.class.getName(), orders.getComponent().getClassName());
        // The order screen is keyed by userId as a long and gets UserName; both come from the
        // tapped row, position 0.
        assertEquals(77L, orders.getLongExtra("userId", 0));
        assertEquals("老李", orders.getStringExtra("UserName"));
    }

    @Test
    public void followsAnOpenOrderOnTheHome() throws Exception {
        backend.put(GG + "/rank/week_orders.do", ok("{\"name\":\"老李\",\"total\":120.5,\"list\":["
                + "{\"productId\":11,\"buyDirection\":2,\"count\":1,\"buyMoney\":8,\"buyPrice\":4050,\"status\":0,\"fdm\":\"AG\","
                + "\"backStr\":\"gg\",\"userId\":77,\"time\":\"2024-01-03 10:00:00\",\"contract\":\"AG1\"},"
                + "{\"productId\":12,\"buyDirection\":1,\"count\":2,\"buyMoney\":160,\"buyPrice\":4100,\"sellPrice\":4080,\"plAmount\":4,"
                + "\"status\":1,\"fdm\":\"AG\",\"userId\":77,\"time\":\"2024-01-02 10:00:00\"}]}"));
        // Opened with the same extras the board sets, so this test does not depend on the board.
        final WeipanOrderRecordActivity records = open(WeipanOrderRecordActivity.class, new Intent().putExtra("userId", 77L)
                .putExtra("UserName", "老李"));
        final ListView list = records.listView.getRefreshableView();
        final int header = list.getHeaderViewsCount();
        waitUntil(() -> "120.5".equals(text(records, R.id.tvWeekProfit)));
        // The trader's id goes out as sub_user_id.
        assertEquals("77", request("/rank/week_orders.do").params.get("sub_user_id"));
        // Rows start after the header views; the first row is the open order (status 0).
        View open = list.getAdapter().getView(header, null, list);
        // buyMoney 8 and count 1 make up the product line.
        assertEquals("8元 * 1手", text(open, R.id.tvProductName));
        // buyDirection 2 is shown as the up direction.
        assertEquals("方向：涨", text(open, R.id.tvDirector));
        View closed = list.getAdapter().getView(header + 1, null, list);
        // The closed order (status 1) shows sellPrice 4080 with two decimals and offers no follow
        // button.
        assertEquals("平仓价：4080.00", text(closed, R.id.tvBottomPrice));
        assertEquals(View.GONE, closed.findViewById(R.id.llFollow).getVisibility());

        // Following the open order starts the home with a WeipanFollowInfo parcel whose positionId
        // is the order's productId, 11.
        open.findViewById(R.id.llFollow).performClick();
        Intent follow = shadowOf(records).getNextStartedActivity();
        assertEquals(WeipanHomeActivity.class.getName(), follow.getComponent().getClassName());
        WeipanFollowInfo info = follow.getParcelableExtra("weipanFollow");
        assertEquals(11L, info.positionId);

        // The home (already open, single in its task) takes the follow as a new intent.
        backend.put(GG + "/home/index.do", ok("{\"product\":{\"names\":[{\"fdm\":\"AG\",\"jc\":\"白银\",\"title\":\"白银\"}],"
                + "\"products\":{\"AG\":[{\"productId\":11,\"name\":\"kg白银\",\"weight\":1,\"price\":8,\"fee\":0.8,\"num\":1}]}},"
                + "\"balance\":100,\"login\":true,\"openDay\":{\"isOpenDay\":false}}"));
        // The home needs its index, with product 11 under AG, and a current AG price before it can
        // take a followed order; both replies are registered before it is built.
        backend.put(GG + "/market/goods_now/get.do", ok("{\"AG\":{\"zrsp\":4000,\"zjcj\":4060}}"));
        ActivityController<WeipanHomeActivity> home = Robolectric.buildActivity(WeipanHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeipanHomeActivity.class)).setup();
        // A decimal point in the current price means the quote has arrived, so the home is ready
        // before the follow comes in.
        waitUntil(() -> text(home.get(), R.id.tvCurrPrice).contains("."));
        // newIntent hands the follow to the running home instead of building another one.
        home.newIntent(follow);
        // The order dialog opens asynchronously once the follow has been handled.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.llWeipanFollow).getVisibility());
        assertEquals("老李", text(home.get(), R.id.tvName));
        View order = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The up direction of the followed order sets the dialog's title.
        assertEquals("参考看多", text(order, R.id.tvTitle));
        assertEquals(View.VISIBLE, order.findViewById(R.id.llWeipanFollow).getVisibility());
    }
}

/*
 * Exercises the holdings screen against a faked backend that answers the position, balance,
 * coupon-count and close endpoints. openHoldings stores the standard two-position reply, opens the
 * activity with the extras the home passes, and waits until the adapter, the balance and the
 * coupon count are all filled, so each test starts from the same loaded state. The tests then
 * follow taps on rows and on their close labels into dialogs and order pages. They also cover a
 * broadcast from the home, a manual refresh, the balance screen's links, and both a successful and
 * a refused close.
 */
package com.lorvario.weipan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.json.OrderInfoParser;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Holdings, opened as the home's holdings panel opens it (balance, coupon count, asset and income texts). */
@RunWith(RobolectricTestRunner.class)
public class WeipanHoldListActivityTest extends WeipanTestBase {
    /**
     * Two positions in server order, so order 901 lands at adapter index 0 and order 902 at index
     * 1. The close steps rely on that order.
     */
    private static final String POSITIONS = ok("{\"income\":12.5,\"list\":["
            + "{\"orderId\":901,\"productAllName\":\"1kg白银\",\"count\":1,\"buyDirection\":2,\"plAmount\":12.5,\"fee\":0.8,"
            + "\"buyPrice\":4000,\"buyMoney\":8,\"fdm\":\"AG\",\"contract\":\"AG1\",\"orderType\":0},"
            + "{\"orderId\":902,\"productAllName\":\"10kg白银\",\"count\":2,\"buyDirection\":1,\"plAmount\":-3,\"fee\":8,"
            + "\"buyPrice\":4100,\"buyMoney\":80,\"fdm\":\"AG\",\"contract\":\"AG10\",\"orderType\":0}]}");

    private WeipanHoldListActivity openHoldings() throws Exception {
        backend.put(GG + "/order_view/position.do", POSITIONS);
        backend.put(GG + "/userinfo/balance.do", ok("{\"money\":91.7,\"tx_status\":1}"));
        backend.put(GG + "/coupon/counts.do", ok("[{\"couponId\":3,\"num\":2},{\"couponId\":4,\"num\":1}]"));
        // The extras give a coupon count of 0, but the wait below expects 3, the sum of the nums 2
        // and 1 in the coupon-count reply. The screen therefore shows the server's total rather
        // than the extra.
        final WeipanHoldListActivity a = open(WeipanHoldListActivity.class, new Intent().putExtra("weipan_balance", 91.7)
                .putExtra("weipan_coupon_count", 0).putExtra("weipan_asset_string", "100.00").putExtra("weipan_income_string", "12.50"));
        // tvEnableAmount is only non-empty once the balance reply has been applied. Waiting on all
        // three conditions keeps the assertions from racing the background loads.
        waitUntil(() -> a.holdAdapter.getCount() == 2 && text(a, R.id.tvEnableAmount).length() > 0
                && "3".equals(text(a, R.id.tvCouponCount)));
        return a;
    }

    @Test
    public void listsThePositionsAndClosesOne() throws Exception {
        final WeipanHoldListActivity a = openHoldings();
        ListView list = (ListView) a.findViewById(R.id.listView);
        assertEquals("当前持仓", text(a, R.id.tvCurrHold));
        assertEquals("91.70", text(a, R.id.tvEnableAmount));
        View row = a.holdAdapter.getView(1, null, list);
        assertEquals("10kg白银/2手", text(row, R.id.tvProductName));
        // -11.00 is the row's plAmount -3 less its fee 8, so the shown figure nets the fee out of
        // the profit.
        assertEquals("-11.00", text(row, R.id.tvRealAmount));
        assertEquals("4100.00", text(row, R.id.tvCostPrice));

        // A tap on the row opens the order's own page, with its id and type.
        shadowOf(list).performItemClick(1);
        // Position 1 on the ListView lands on order 901, the first holding, because the list's
        // header view takes position 0.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanOrderViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(901L, view.getLongExtra("weipan_order_id", 0));

        // 平仓 on the second row, after the first row's dialog was cancelled: confirmed in the dialog,
        // that order closed on the server and gone from the list.
        backend.put(GG + "/order/close.do", "{\"code\":200,\"msg\":\"平仓成功\"}");
        // Row 0's close label opens a dialog for order 901, which btnClose dismisses, so only the
        // later confirm for row 1 should reach the close endpoint.
        a.holdAdapter.getView(0, null, list).findViewById(R.id.llSoonPingCang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        // The row inflated earlier for index 1 still acts on order 902, as the confirm dialog's
        // product name below shows.
        row.findViewById(R.id.llSoonPingCang).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("10kg白银", text(confirm.getWindow().getDecorView(), R.id.tvProductName));
        confirm.findViewById(R.id.llPingCang).performClick();
        waitUntil(() -> a.holdAdapter.getCount() == 1);
        // The close request carries both the order id and its contract, AG10 for the 10kg product.
        assertEquals("902", request("/order/close.do").params.get("orderId"));
        assertEquals("AG10", request("/order/close.do").params.get("contract"));
        // With 902 removed, the remaining holding moves up to index 0 and keeps its own name and
        // lot count.
        assertEquals("1kg白银/1手", text(a.holdAdapter.getView(0, null, list), R.id.tvProductName));
        assertTrue(ShadowToast.showedToast("平仓成功"));
    }

    @Test
    public void theHomesHoldingsFillAnEmptyListAndARefreshWithoutHoldingsEmptiesIt() throws Exception {
        backend.put(GG + "/order_view/position.do", ok("{\"income\":0,\"list\":[]}"));
        backend.put(GG + "/userinfo/balance.do", ok("{\"money\":91.7,\"tx_status\":1}"));
        final WeipanHoldListActivity a = open(WeipanHoldListActivity.class, new Intent().putExtra("weipan_asset_string", "100.00"));
        // Without a balance extra the screen fetches the balance itself. 91.70 is the reply's
        // money 91.7 shown to two decimals, and an empty position list reads as 暂无持仓.
        waitUntil(() -> "暂无持仓".equals(text(a, R.id.tvCurrHold)) && "91.70".equals(text(a, R.id.tvEnableAmount)));

        // The home's price loop sends the holdings it found: the empty list takes them.
        ArrayList<WeipanOrderInfo> held = new ArrayList<WeipanOrderInfo>();
        // The holding is built with the app's own parser from the same JSON shape the position
        // endpoint returns, so the broadcast carries a real parcelable WeipanOrderInfo.
        held.add(new OrderInfoParser().parse(new JSONObject("{\"orderId\":903,\"productAllName\":\"1kg白银\",\"count\":1,"
                + "\"buyDirection\":1,\"plAmount\":2,\"fee\":0.8,\"buyPrice\":4000,\"buyMoney\":8,\"fdm\":\"AG\",\"contract\":\"AG1\"}")));
        // The receiver is keyed on this action string and reads holdList, income and
        // totalPositionMoney. The empty list taking the row shows the broadcast fills the adapter
        // without a new request.
        a.sendBroadcast(new Intent("weipan_action_notification_hold_list").putParcelableArrayListExtra("holdList", held)
                .putExtra("income", 2.0).putExtra("totalPositionMoney", 8.0));
        waitUntil(() -> a.holdAdapter.getCount() == 1);

        // Closed elsewhere: the refresh finds none, and the row goes with it.
        a.findViewById(R.id.llRefresh).performClick();
        // The position endpoint still answers with an empty list, so the refresh replaces the
        // broadcast row rather than merging with it.
        waitUntil(() -> a.holdAdapter.getCount() == 0);
        assertEquals("暂无持仓", text(a, R.id.tvCurrHold));
    }

    /** A finger's tap (down and up) through the list at the middle of one of the row's views. */
    private static void tap(ListView list, View target) {
        // getDrawingRect gives the view's bounds in its own coordinates.
        // offsetDescendantRectToMyCoords shifts them into the list's coordinates, which
        // dispatchTouchEvent expects.
        Rect at = new Rect();
        target.getDrawingRect(at);
        list.offsetDescendantRectToMyCoords(target, at);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        // The up event comes 50 ms after the down, well inside the long-press timeout, so the
        // gesture reads as a tap at the same point.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        // The list performs an item click through a posted runnable. Advancing the main looper a
        // second lets that run before the test checks what was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTapOnAHoldingOpensItsOrderAndATapOnItsCloseLabelTheDialog() throws Exception {
        final WeipanHoldListActivity a = openHoldings();
        ListView list = (ListView) a.findViewById(R.id.listView);
        // The first holding, the row below the list's header.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // row came from getChildAt, whose index is the header count minus the first visible
        // position; that turns the first holding's adapter position into its on-screen child.
        assertEquals("1kg白银/1手", text(row, R.id.tvProductName));
        // A real touch through the list, unlike performItemClick, passes through the row's child
        // views, so this shows the product name does not swallow the item click.
        tap(list, row.findViewById(R.id.tvProductName));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanOrderViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(901L, view.getLongExtra("weipan_order_id", 0));
        // The row's 平仓 label still opens the close dialog for that holding.
        tap(list, row.findViewById(R.id.llSoonPingCang));
        // The close label handles its own click, so the same touch path opens the close dialog for
        // 1kg白银 instead of the order page.
        assertEquals("1kg白银", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvProductName));
    }

    @Test
    public void theBalanceScreenLeadsToRechargeAndWithdrawalAndAFailedCloseKeepsTheRow() throws Exception {
        final WeipanHoldListActivity a = openHoldings();
        a.findViewById(R.id.tvRecharge).performClick();
        // tvRecharge on the holdings screen opens the balance screen, passing the balance and the
        // tx_status 1 taken from the balance reply.
        Intent balance = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanAccountBalanceActivity.class.getName(), balance.getComponent().getClassName());
        assertEquals(91.7, balance.getDoubleExtra("weipan_balance", 0), 0.001);
        assertEquals(1, balance.getIntExtra("weipan_tx_status", 0));
        // The balance screen shows it and hands it to the recharge and, as tx_status 1 allows, the withdrawal.
        WeipanAccountBalanceActivity shown = open(WeipanAccountBalanceActivity.class, balance);
        assertEquals("91.70", text(shown, R.id.tvBalance));
        shown.findViewById(R.id.btnWithdraw).performClick();
        Intent withdraw = shadowOf(shown).getNextStartedActivity();
        assertEquals(WeipanWithdrawalsActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(91.7, withdraw.getDoubleExtra("weipan_balance", 0), 0.001);
        shown.findViewById(R.id.btnRecharge).performClick();
        Intent recharge = shadowOf(shown).getNextStartedActivity();
        assertEquals(WeipanRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(91.7, recharge.getDoubleExtra("weipan_balance", 0), 0.001);

        // A code other than 200 is a refusal, and the screen shows the server's msg as a toast.
        backend.put(GG + "/order/close.do", "{\"code\":500,\"msg\":\"休市中不能平仓\"}");
        ListView list = (ListView) a.findViewById(R.id.listView);
        a.holdAdapter.getView(0, null, list).findViewById(R.id.llSoonPingCang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llPingCang).performClick();
        waitUntil(() -> ShadowToast.showedToast("休市中不能平仓"));
        // The refused close leaves both rows in place, while the request check below shows the
        // call was still made.
        assertEquals(2, a.holdAdapter.getCount());
        assertTrue(request("/order/close.do") != null);
    }
}

/*
 * Checks the closed-trade list against a two-trade reply: the summary totals, the parameters of
 * the history request, a row's formatting, and that tapping a row starts the detail screen with
 * that order's id. The detail screen then loads and shows the trade. A second test gives an empty
 * list and expects the no-records toast with zero totals. Replies are registered before opening
 * because the list requests its history during setup.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.widget.ListView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Closed trades, opened from the home's menu and the account page (no extras), then one trade's detail. */
@RunWith(RobolectricTestRunner.class)
public class WeipanTransactionListActivityTest extends WeipanTestBase {

    @Test
    public void listsTheWeeksTradesWithTheirSumsAndOpensOne() throws Exception {
        // Two trades: 801 with weight 1, and 802 with weight 10, count 2 and plAmount -3. The sums
        // come from the reply itself, not from adding up the rows.
        backend.put(GG + "/order_view/history.do", ok("{\"sumHands\":3,\"sumOrder\":2,\"sumProfit\":9.5,\"list\":["
                + "{\"orderId\":801,\"weight\":1,\"spec\":\"kg\",\"proDesc\":\"白银\",\"count\":1,\"wid\":\"2024-01-07 10:00:00\",\"plAmount\":12.5},"
                + "{\"orderId\":802,\"weight\":10,\"spec\":\"kg\",\"proDesc\":\"白银\",\"count\":2,\"wid\":\"2024-01-05 11:00:00\",\"plAmount\":-3}]}"));
        final WeipanTransactionListActivity a = open(WeipanTransactionListActivity.class, new Intent());
        // Waits on the order count because the totals are only written once the reply arrives.
        waitUntil(() -> "2".equals(text(a, R.id.tvSumOrder)));
        // The reply's 9.5 is shown with two decimals.
        assertEquals("9.50", text(a, R.id.tvSumProfit));
        assertEquals("3", text(a, R.id.tvSumHands));
        // The st sent with the request must equal the activity's own startDate field.
        assertEquals(a.startDate, request("/order_view/history.do").params.get("st"));
        assertEquals("all", request("/order_view/history.do").params.get("type"));
        ListView list = a.pullRefreshList.getRefreshableView();
        // Adapter positions count the header views first, so the first trade sits at index header.
        int header = list.getHeaderViewsCount();
        // The first page fits the screen, so the list asks for the next page at once.
        waitUntil(() -> "1".equals(request("/order_view/history.do").params.get("pageNo")));
        // header + 1 is trade 802. Its weight 10 shows as 10.0, joined with spec, product and
        // count. The date cell shows the day of month from wid (5), and -3 becomes -3.00.
        android.view.View row = list.getAdapter().getView(header + 1, null, list);
        assertEquals("10.0kg白银/2手", text(row, R.id.tvProductName));
        assertEquals("5", text(row, R.id.ivDate));
        assertEquals("-3.00", text(row, R.id.tvIncome));

        // Tapping position header picks the first trade, so the started intent carries 801 as
        // weipan_order_id.
        shadowOf(list).performItemClick(header);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanTransactionInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(801L, info.getLongExtra("weipan_order_id", 0));

        backend.put(GG + "/order_view/detail.do", ok("{\"orderId\":801,\"orderNum\":\"WP801\",\"weight\":1,\"spec\":\"kg\",\"proDesc\":\"白银\","
                + "\"addTime\":\"2024-01-07 10:00\",\"sellTime\":\"2024-01-07 14:00\",\"count\":1,\"buyDirection\":1,"
                + "\"buyPrice\":4000,\"sellPrice\":3980,\"plAmount\":12.5,\"fee\":0.8}"));
        // Opens the detail with the exact intent the list started, so it reads the same order id.
        final WeipanTransactionInfoActivity detail = open(WeipanTransactionInfoActivity.class, info);
        waitUntil(() -> "WP801".equals(text(detail, R.id.tvOrderNo)));
        assertEquals("1.0kg白银", text(detail, R.id.tvProductName));
        // buyDirection 1 is shown with the short-direction label, and sellPrice 3980 with two
        // decimals.
        assertEquals("空", text(detail, R.id.tvDirector));
        assertEquals("3980.00", text(detail, R.id.tvSellPrice));
        assertEquals("2024-01-07 14:00", text(detail, R.id.tvOrderCloseTime));
        assertEquals("3", request("/order_view/detail.do").params.get("orderType"));
    }

    @Test
    public void aWeekWithoutTradesSaysSo() throws Exception {
        // An empty list with zero sums: the totals are still written, but no rows appear.
        backend.put(GG + "/order_view/history.do", ok("{\"sumHands\":0,\"sumOrder\":0,\"sumProfit\":0,\"list\":[]}"));
        final WeipanTransactionListActivity a = open(WeipanTransactionListActivity.class, new Intent());
        waitUntil(() -> ShadowToast.showedToast("没有交易记录"));
        assertEquals("0", text(a, R.id.tvSumOrder));
    }
}

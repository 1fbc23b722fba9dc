/*
 * Exercises the screen that cancels open broker orders, using canned entrust_withdraw and
 * entrust_cancel replies. The first test checks how the rows are drawn, then cancels one order
 * through its confirm dialog and sees the row removed. The other two tests follow the position_str
 * paging: a reply that carries a position_str leads to a further page being asked for at the list
 * end, and a pull to refresh asks again from an empty position_str.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.trade.adapter.KillAnOrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Cancelling open broker orders, opened as the assets screen's cancel button opens it. */
@RunWith(RobolectricTestRunner.class)
public class KillAnOrderActivityTest extends TradeTestSupport {

    /**
     * One open order, reused as a page of one in the paging tests.
     */
    private static final String ORDER_E1 = "{\"entrust_no\":\"E1\",\"stock_code\":\"600000\",\"stock_name\":\"浦发银行\",\"entrust_bs\":\"1\","
            + "\"entrust_date\":\"20240105\",\"entrust_time\":\"93005\",\"entrust_price\":\"10.5\",\"entrust_amount\":\"300\","
            + "\"business_price\":\"0\",\"business_amount\":\"0\"}";

    @Test
    public void listsOpenOrdersAndCancelsOne() throws Exception {
        signedIn();
        backend.put(TRADE + "entrust_withdraw/v1", ok("{\"entrustQuerys\":["
                + "{\"entrust_no\":\"E1\",\"stock_code\":\"600000\",\"stock_name\":\"浦发银行\",\"entrust_bs\":\"1\",\"entrust_date\":\"20240105\","
                + "\"entrust_time\":\"93005\",\"entrust_price\":\"10.5\",\"entrust_amount\":\"300.00\",\"business_price\":\"0\",\"business_amount\":\"0\"},"
                + "{\"entrust_no\":\"E2\",\"stock_code\":\"000002\",\"stock_name\":\"万科A\",\"entrust_bs\":\"2\",\"entrust_date\":\"20240105\","
                + "\"entrust_time\":\"101500\",\"entrust_price\":\"9.8\",\"entrust_amount\":\"200\",\"business_price\":\"9.8\",\"business_amount\":\"100\"}]}"));
        backend.put(TRADE + "entrust_cancel/v1", ok("{\"entrustCancel\":{\"entrust_no\":\"E1\"}}"));
        // setup() starts the first query for entrust_withdraw, and the adapter fills when its
        // reply arrives.
        final KillAnOrderActivity a = Robolectric.buildActivity(KillAnOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KillAnOrderActivity.class)).setup().get();
        final KillAnOrderAdapter adapter = (KillAnOrderAdapter) listAdapter(a);
        ListView list = null;
        waitFor(() -> adapter.getCount() == 2);
        // Each row is built straight from the adapter with no recycled view, so the drawn text can
        // be read without scrolling.
        View first = adapter.getView(0, null, list);
        assertEquals("浦发银行(600000)", ((TextView) first.findViewById(R.id.tvStockName)).getText().toString());
        assertEquals("买入", ((TextView) first.findViewById(R.id.tvType)).getText().toString());
        // The date 20240105 and the time 93005, padded to six digits, give 09:30:05.
        assertEquals("2024-01-05 09:30:05", ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
        // The amount "300.00" in the reply is shown without its decimals.
        assertEquals("300", ((TextView) first.findViewById(R.id.tvEntrustCount)).getText().toString());
        assertEquals("卖出", ((TextView) adapter.getView(1, null, list).findViewById(R.id.tvType)).getText().toString());

        // The cancel link opens a confirm dialog; OK sends entrust_cancel with this row's
        // entrust_no, and after a successful reply the row is removed and a toast is shown.
        first.findViewById(R.id.tvKillAnOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.lorvario.http.R.id.btnOk).performClick();
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("撤销成功", toast());
        assertEquals("E1", request("entrust_cancel").params.get("entrust_no"));
        // After E1 is cancelled, only the sell order E2 remains.
        assertEquals("E2", adapter.getItemAt(0).entrustNo);
    }

    @Test
    public void aPullReloadsTheOrdersFromTheStart() throws Exception {
        signedIn();
        // A reply that carries position_str P1 marks that more pages follow.
        backend.put(TRADE + "entrust_withdraw/v1", ok("{\"position_str\":\"P1\",\"entrustQuerys\":[" + ORDER_E1 + "]}"));
        final KillAnOrderActivity a = Robolectric.buildActivity(KillAnOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KillAnOrderActivity.class)).setup().get();
        final KillAnOrderAdapter adapter = (KillAnOrderAdapter) listAdapter(a);
        waitFor(() -> adapter.getCount() >= 1);
        // The list's end loads the next page at once: it is the last.
        backend.put(TRADE + "entrust_withdraw/v1", ok("{\"entrustQuerys\":[" + ORDER_E1 + "]}"));
        final PullToRefreshListViewAutoLoadMore pull = (PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView);
        // A pull to refresh clears the list and asks again from the start, not from P1, so one row
        // is left afterwards.
        pull.setRefreshing();
        waitFor(() -> !pull.isRefreshing());
        assertEquals("", request("entrust_withdraw").params.get("position_str"));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void theNextPageOfOrdersLoadsAtTheListEnd() throws Exception {
        signedIn();
        // The reply here never changes, so every page carries P1 and another copy of E1; two rows
        // prove that a second page was loaded at the list end.
        backend.put(TRADE + "entrust_withdraw/v1", ok("{\"position_str\":\"P1\",\"entrustQuerys\":[" + ORDER_E1 + "]}"));
        final KillAnOrderActivity a = Robolectric.buildActivity(KillAnOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KillAnOrderActivity.class)).setup().get();
        final KillAnOrderAdapter adapter = (KillAnOrderAdapter) listAdapter(a);
        waitFor(() -> adapter.getCount() >= 2);
        // The next page is asked for with the position_str that the previous reply gave.
        assertEquals("P1", request("entrust_withdraw").params.get("position_str"));
    }
}

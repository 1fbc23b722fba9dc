/*
 * Checks the read-only broker query screens against canned replies: today's orders and deals, past
 * orders and deals in a date range, the capital summary, a single holding, and the holdings
 * picker. Each test signs in through TradeTestSupport, serves replies, opens the activity with
 * open(), and then waits on the list adapter or a view text before checking the drawn text and the
 * parameters of the last request. The history screens are reached from the matching today screen
 * through openHistory. Their default range ends yesterday and starts one month before that, and
 * checkStartDate and checkEndDate reject dates in the future or too far back.
 */
package com.lorvario.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.Requests;
import com.lorvario.trade.entity.Hold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The broker queries: today's orders and deals, past orders, the capital, one holding and the holdings list. */
@RunWith(RobolectricTestRunner.class)
public class TradeQueriesTest extends TradeTestSupport {
    /**
     * The two orders are partly filled (100 of 300) and unfilled; this one reply serves today's
     * orders and the past orders.
     */
    static final String ORDERS = ok("{\"position_str\":\"\",\"entrustQuerys\":["
            + "{\"entrust_no\":\"E1\",\"stock_code\":\"600000\",\"stock_name\":\"浦发银行\",\"entrust_bs\":\"1\",\"entrust_date\":\"20240105\","
            + "\"entrust_time\":\"93005\",\"entrust_price\":\"10.5\",\"entrust_amount\":\"300\",\"business_amount\":\"100\",\"entrust_status_name\":\"部成\"},"
            + "{\"entrust_no\":\"E2\",\"stock_code\":\"000002\",\"stock_name\":\"万科A\",\"entrust_bs\":\"2\",\"entrust_date\":\"20240105\","
            + "\"entrust_time\":\"101500\",\"entrust_price\":\"9.8\",\"entrust_amount\":\"200\",\"business_amount\":\"0\",\"entrust_status_name\":\"已报\"}]}");
    /**
     * Two deals, one buy and one sell, reused for both today's deals and the past deals.
     */
    static final String DEALS = ok("{\"businessQuerys\":["
            + "{\"stock_code\":\"600000\",\"stock_name\":\"浦发银行\",\"entrust_bs\":\"1\",\"date\":\"20240105\",\"business_time\":\"93010\","
            + "\"business_price\":\"10.5\",\"business_amount\":\"100\",\"business_balance\":\"1050\",\"fare\":\"5.00\"},"
            + "{\"stock_code\":\"000002\",\"stock_name\":\"万科A\",\"entrust_bs\":\"2\",\"date\":\"20240105\",\"business_time\":\"101510\","
            + "\"business_price\":\"9.8\",\"business_amount\":\"200\",\"business_balance\":\"1960\",\"fare\":\"5.00\"}]}");

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass points the given intent at cls, so callers can pass an Intent that holds only
        // extras.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysOrders() throws Exception {
        signedIn();
        backend.put(TRADE + "entrust_today/v1", ORDERS);
        QueryEntrustActivity a = open(QueryEntrustActivity.class, new Intent());
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        View first = adapter.getView(0, null, null);
        assertEquals("部成", text(first, R.id.tvStatus));
        // The deal count shown is the business_amount of 100.
        assertEquals("100", text(first, R.id.tvTransactionCount));
        assertEquals("卖出", text(adapter.getView(1, null, null), R.id.tvType));
        // The first page is asked for with an empty position_str.
        assertEquals("", request("entrust_today").params.get("position_str"));
        // The empty list's footer asks for no page of its own: the first page is asked once.
        assertEquals(1, Requests.count(backend, "/entrust_today/v1"));
    }

    @Test
    public void todaysDealsAndAnEmptyDay() throws Exception {
        signedIn();
        backend.put(TRADE + "finish/v1", DEALS);
        QueryBusinessActivity a = open(QueryBusinessActivity.class, new Intent());
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        View first = adapter.getView(0, null, null);
        assertEquals("2024-01-05 09:30:10", text(first, R.id.tvTime));
        // A business_balance of 1050 is shown with grouping and two decimals.
        assertEquals("1,050.00", text(first, R.id.tvTransactionAmount));
        assertEquals("5.00", text(first, R.id.tvFee));

        backend.put(TRADE + "finish/v1", ok("{\"businessQuerys\":[]}"));
        // Reloading from the start with an empty position clears the list; an empty reply leaves
        // it at zero and shows the empty-day toast.
        a.queryBusiness(true, "");
        waitFor(() -> adapter.getCount() == 0);
        assertEquals("今日没有成交", toast());
    }

    @Test
    public void pastOrdersOfTheLastMonth() throws Exception {
        signedIn();
        backend.put(TRADE + "entrust_today/v1", ORDERS);
        backend.put(TRADE + "entrust_history/v1", ORDERS);
        QueryHistoryEntrustActivity a = openHistory(open(QueryEntrustActivity.class, new Intent()), QueryHistoryEntrustActivity.class);
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // The default range ends yesterday and starts one month before that; for example, on 15
        // March the end is 14 March and the start is 14 February.
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        assertEquals(yesterday, request("entrust_history").params.get("end_date"));
        day.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(day.getTime()), request("entrust_history").params.get("start_date"));
        // Only past days can be asked for, and not more than six months back.
        assertFalse(a.checkStartDate(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime())));
        // A rejected date shows its reason as a toast.
        assertEquals("起始时间不能大于或者等于当前时间", toast());
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DATE, -200);
        // 200 days back is past the six-month limit, so this end date is rejected.
        assertFalse(a.checkEndDate(new SimpleDateFormat("yyyyMMdd").format(old.getTime())));
        // A start more than a month before the end moves the end to a month after the start.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -100);
        assertTrue(a.checkStartDate(new SimpleDateFormat("yyyyMMdd").format(start.getTime())));
        // Start 100 days back plus one month gives the end date that checkStartDate moved to.
        start.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(start.getTime()), a.endDate);
    }

    @Test
    public void pastDealsOfTheLastMonth() throws Exception {
        signedIn();
        backend.put(TRADE + "finish/v1", DEALS);
        backend.put(TRADE + "finish_history/v1", DEALS);
        QueryHistoryBusinessActivity a = openHistory(open(QueryBusinessActivity.class, new Intent()), QueryHistoryBusinessActivity.class);
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        assertEquals("万科A(000002)", text(adapter.getView(1, null, null), R.id.tvStockName));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        assertEquals(yesterday, request("finish_history").params.get("end_date"));
        // The end label shows yesterday in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), text(a.getWindow().getDecorView(), R.id.tvEndTime));
        // By default no stock is chosen, so the query is sent with an empty stock_code.
        assertEquals("", request("finish_history").params.get("stock_code"));
        // The picker opens at today, which is no past day: it stays open and the range stays.
        a.findViewById(R.id.tvEndTime).performClick();
        a.datePopup.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
        assertEquals("截止时间不能大于或者等于当前时间", toast());
        assertTrue(a.datePopup.isShowing());
        assertEquals(yesterday, a.endDate);
    }

    @Test
    public void capitalWithTheIncomesItIsGiven() throws Exception {
        signedIn();
        backend.put(TRADE + "money/v1", ok("{\"money\":{\"asset_balance\":\"52000.5\",\"market_value\":\"30000\","
                + "\"enable_balance\":\"22000.5\",\"fetch_balance\":\"20000\",\"frozen_balance\":\"0\"}}"));
        // The incomes come from the intent extras and are shown at once; only the balances wait
        // for the money reply.
        final QueryCapitalActivity a = open(QueryCapitalActivity.class, new Intent().putExtra("holdIncome", 300.0)
                .putExtra("todayIncome", -100.0).putExtra("todayRatio", Double.NaN));
        assertEquals("+300.00", text(a.getWindow().getDecorView(), R.id.tvHoldIncome));
        assertEquals("-100.00", text(a.getWindow().getDecorView(), R.id.tvTodayIncome));
        // A ratio that could not be worked out shows as zero.
        assertEquals("0.00%", text(a.getWindow().getDecorView(), R.id.tvTodayRatio));
        // The money fields fill only after the reply arrives, so waiting on fetch_balance covers
        // the others.
        waitFor(() -> "20,000.00".equals(text(a.getWindow().getDecorView(), R.id.tvFetchBalance)));
        assertEquals("52,000.50", text(a.getWindow().getDecorView(), R.id.tvAssetBalance));
    }

    @Test
    public void oneHoldingPricedWithTheLatestQuote() throws Exception {
        signedIn();
        backend.put(TRADE + "position/v1", ok("{\"positions\":[{\"stock_code\":\"600000\",\"stock_name\":\"浦发银行\",\"exchange_type\":\"1\","
                + "\"hold_amount\":1000,\"enable_amount\":600,\"cost_price\":9.5,\"last_price\":10,\"market_value\":10000,"
                + "\"income_balance\":500,\"profit_ratio\":5.26}]}"));
        // This quote is keyed with the s_ prefix on the code.
        backend.put(QUOTES, "{\"isRun\":false,\"s_sh600000\":{\"zjcj\":10.3,\"zrsp\":10}}");
        Hold hold = new Hold();
        hold.stockCode = "600000";
        hold.stockName = "浦发银行";
        hold.exchangeType = "1";
        hold.holdAmount = 1000;
        // The asset_balance and zrsp extras feed the position share and the day ratio asserted
        // below.
        final StockInfoActivity a = open(StockInfoActivity.class, new Intent().putExtra("hold", hold)
                .putExtra("asset_balance", "40000").putExtra("zrsp", 10.0));
        // priceLoaded together with the quote's 10.30 in the price label show that the quote reply
        // has been applied.
        waitFor(() -> a.priceLoaded && "10.30".equals(text(a.getWindow().getDecorView(), R.id.tvLastPrice)));
        View v = a.getWindow().getDecorView();
        // The amount shown is the position reply's enable_amount of 600.
        assertEquals("600", text(v, R.id.tvEnableAmount));
        // 10000 over the asset balance of 40000 gives 25.00%.
        assertEquals("25.00%", text(v, R.id.tvPosition));
        // (10.3 − 10) / 10 gives +3.00%.
        assertEquals("+3.00%", text(v, R.id.tvTodayRatio));
        assertEquals("600000", request("position").params.get("stock_code"));
    }

    @Test
    public void oneHoldingWhoseQueryFailsSaysSo() throws Exception {
        signedIn();
        Hold hold = new Hold();
        hold.stockCode = "600000";
        hold.stockName = "浦发银行";
        hold.exchangeType = "1";
        // No position reply is put here, so the query fails and the server error string is shown.
        final StockInfoActivity a = open(StockInfoActivity.class, new Intent().putExtra("hold", hold));
        waitFor(() -> toast() != null);
        assertEquals(a.getString(R.string.http_error_server), toast());
        // The dialog shown during the query is closed again after the failure.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oneHoldingWhoseQueryIsRefusedSaysSo() throws Exception {
        signedIn();
        // A reply with success false shows its msg as the toast.
        backend.put(TRADE + "position/v1", "{\"success\":false,\"code\":500,\"msg\":\"系统繁忙\"}");
        Hold hold = new Hold();
        hold.stockCode = "600000";
        hold.stockName = "浦发银行";
        hold.exchangeType = "1";
        open(StockInfoActivity.class, new Intent().putExtra("hold", hold));
        waitFor(() -> "系统繁忙".equals(toast()));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void holdingsListHandsBackThePickedStock() throws Exception {
        signedIn();
        // The assets home reply, with positionList renamed to positions, serves as the position
        // reply with two holdings.
        backend.put(TRADE + "position/v1", StockAssetsActivityTest.HOME.replace("positionList", "positions"));
        MyHoldStockListActivity a = open(MyHoldStockListActivity.class, new Intent());
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore)
                a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The header views come first, so headers + 1 is the second holding, 万科A.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // The pick is handed back with result code 1929, the code the buy screen's test feeds
        // back.
        assertEquals(1929, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("sz000002", result.getStringExtra("stock_fdm"));
        assertEquals("万科A", result.getStringExtra("stock_jc"));
    }
}

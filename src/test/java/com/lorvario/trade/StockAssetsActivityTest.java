/*
 * Tests the broker assets screen. It loads the account and holdings from home, then quotes for
 * each holding to work out the day's income, and it opens the detail and the sell screen. Tests
 * wait on three fields the activity exposes: holdAdapter's count, priceLoaded for the quotes and
 * loading for the request in flight, since the head view's totals depend on both answers. Further
 * tests cover a recycled row, an empty refresh, a failed load that must clear loading so the next
 * query runs, and an expired token that sends the user to the trade password screen.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The broker account's assets and holdings, opened as the login opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class StockAssetsActivityTest extends TradeTestSupport {
    /**
     * Two holdings, one per exchange type, one rising and one falling. TradeQueriesTest reuses
     * this answer with positionList renamed.
     */
    static final String HOME = ok("{\"money\":{\"asset_balance\":\"52000.5\",\"market_value\":\"30000\",\"enable_balance\":\"22000.5\"},"
            + "\"positionList\":["
            + "{\"stock_code\":\"600000\",\"stock_name\":\"浦发银行\",\"exchange_type\":\"1\",\"hold_amount\":1000,\"current_amount\":800,\"frozen_amount\":200,\"enable_amount\":1000,"
            + "\"cost_price\":9.5,\"last_price\":10,\"market_value\":10000,\"income_balance\":500,\"profit_ratio\":2.5},"
            + "{\"stock_code\":\"000002\",\"stock_name\":\"万科A\",\"exchange_type\":\"2\",\"hold_amount\":2000,\"current_amount\":2000,\"enable_amount\":1500,"
            + "\"cost_price\":10.1,\"last_price\":10,\"market_value\":20000,\"income_balance\":-200,\"profit_ratio\":-1}]}");

    /**
     * Opened with no extras, as the login opens it.
     */
    static StockAssetsActivity open() {
        return Robolectric.buildActivity(StockAssetsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockAssetsActivity.class)).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndItsHoldings() throws Exception {
        signedIn();
        backend.put(TRADE + "home/v1", HOME);
        // The quote answer is keyed by s_ plus the exchange prefix and code, and gives each
        // holding's zrsp.
        backend.put(QUOTES, "{\"isRun\":false,\"s_sh600000\":{\"zrsp\":9.8},\"s_sz000002\":{\"zrsp\":10.2}}");
        final StockAssetsActivity a = open();
        // The totals need both the home answer and the quotes, so the wait covers all three flags.
        waitFor(() -> a.holdAdapter.getCount() == 2 && a.priceLoaded && !a.loading);
        // Money strings are shown with thousands separators and two decimals.
        assertEquals("52,000.50", text(a.headView, R.id.tvAssetBalance));
        assertEquals("30,000.00", text(a.headView, R.id.tvMarketValue));
        assertEquals("22,000.50", text(a.headView, R.id.tvEnableBalance));
        // 持仓盈亏 is the sum of the holdings' income.
        assertEquals("+300.00", text(a.headView, R.id.tvHoldIncome));
        // 今日盈亏: current and frozen shares at the last price, less the same at the quote
        // (10 × 3000 − (9.8 × 1000 + 10.2 × 2000)).
        assertEquals("-200.00", text(a.headView, R.id.tvTodayIncome));
        // The home request carries the session id that signedIn() leaves.
        assertEquals("S1", request("home").params.get("session_id"));
        // Keeps the fullcodes of the last quote request if several were sent.
        String codes = null;
        for (backend.Backend.Request r : backend.requests())
            if (r.path.equals(QUOTES))
                codes = r.params.get("fullcodes");
        // exchange_type 1 becomes s_sh and 2 becomes s_sz, joined by a comma in list order.
        assertEquals("s_sh600000,s_sz000002", codes);

        // The head view is a list header, so list positions are offset by the header count.
        ListView list = a.pullRefreshList.getRefreshableView();
        View first = a.holdAdapter.getView(0, null, list);
        assertEquals("浦发银行", text(first, R.id.tvStockName));
        // The row shows 1000, not current_amount's 800.
        assertEquals("1000", text(first, R.id.tvCurrentAmount));
        // profit_ratio 2.5 gets a plus sign and two decimals; -1 keeps its minus.
        assertEquals("+2.50%", text(first, R.id.tvUpdownRate));
        assertEquals("-1.00%", text(a.holdAdapter.getView(1, null, list), R.id.tvUpdownRate));

        // A holding opens its detail with the account's total and the quote's previous close.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        // The click at the header count hits the first holding. The detail gets asset_balance as
        // the string from the answer and zrsp as a double from the quote.
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(StockInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("52000.5", info.getStringExtra("asset_balance"));
        assertEquals(9.8, info.getDoubleExtra("zrsp", 0), 0.001);

        // The sell button opens the order screen as a sell.
        a.findViewById(R.id.llSell).performClick();
        Intent sell = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals(2, sell.getIntExtra("type", 0));
    }

    @Test
    public void aFlatHoldingShowsItsOwnRateInARecycledRow() throws Exception {
        signedIn();
        // The second holding's profit_ratio becomes 0.
        backend.put(TRADE + "home/v1", HOME.replace("\"profit_ratio\":-1", "\"profit_ratio\":0"));
        backend.put(QUOTES, "{\"isRun\":false,\"s_sh600000\":{\"zrsp\":9.8},\"s_sz000002\":{\"zrsp\":10.2}}");
        final StockAssetsActivity a = open();
        waitFor(() -> a.holdAdapter.getCount() == 2 && a.priceLoaded && !a.loading);
        ListView list = a.pullRefreshList.getRefreshableView();
        // Row 1 is drawn into the view made for row 0, which showed a rising +2.50%, so the flat
        // rate must replace both the leftover text and the leftover colour.
        View row = a.holdAdapter.getView(1, a.holdAdapter.getView(0, null, list), list);
        assertEquals("+0.00%", text(row, R.id.tvUpdownRate));
        assertEquals(QuoteUtils.colorFlat, ((TextView) row.findViewById(R.id.tvUpdownRate)).getCurrentTextColor());
    }

    @Test
    public void aRefreshAfterTheLastHoldingIsSoldEmptiesTheList() throws Exception {
        signedIn();
        backend.put(TRADE + "home/v1", HOME);
        backend.put(QUOTES, "{\"isRun\":false,\"s_sh600000\":{\"zrsp\":9.8},\"s_sz000002\":{\"zrsp\":10.2}}");
        final StockAssetsActivity a = open();
        waitFor(() -> a.holdAdapter.getCount() == 2 && a.priceLoaded && !a.loading);
        // Everything is sold: no positions and a new balance.
        backend.put(TRADE + "home/v1", ok("{\"money\":{\"asset_balance\":\"52100\",\"market_value\":\"0\",\"enable_balance\":\"52100\"},\"positionList\":[]}"));
        a.pullRefreshList.setRefreshing();
        // The new balance shows that the answer was handled.
        waitFor(() -> "52,100.00".equals(text(a.headView, R.id.tvAssetBalance)));
        // The old rows are cleared, not kept, when the answer's list is empty.
        assertEquals(0, a.holdAdapter.getCount());
        // The empty answer ends the load, so the pull header stops and the next pull is sent.
        waitFor(() -> !a.loading && !a.pullRefreshList.isRefreshing());
    }

    @Test
    public void aFailedLoadEndsTheSpinnerAndLetsTheNextQueryGo() throws Exception {
        signedIn();
        // Opened with no home answer set.
        final StockAssetsActivity a = open();
        // No answer for the home request: the load fails.
        waitFor(() -> !a.loading);
        backend.put(TRADE + "home/v1", HOME);
        backend.put(QUOTES, "{\"isRun\":false,\"s_sh600000\":{\"zrsp\":9.8},\"s_sz000002\":{\"zrsp\":10.2}}");
        // A second query after the failure must load normally.
        a.queryAssets();
        waitFor(() -> a.holdAdapter.getCount() == 2);
    }

    @Test
    public void expiredTokenAsksForTheTradePassword() throws Exception {
        signedIn();
        // Code 4401 is the expired-token answer in this test.
        backend.put(TRADE + "home/v1", "{\"success\":false,\"code\":4401,\"msg\":\"token失效\"}");
        final StockAssetsActivity a = open();
        final ShadowActivity shadow = shadowOf(a);
        // The password screen opens only after the home answer is handled, so the test waits for
        // it.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(TradePasswordSettingActivity.class.getName(), next.intent.getComponent().getClassName());
        // 1365 is the request code; TradePasswordSettingActivity finishes with the same number as
        // its result code.
        assertEquals(1365, next.requestCode);
    }
}

/*
 * Runs Robolectric tests on the simulated trading screens. The stubbed backend answers
 * virtualTrade actions and a quote feed, and the checks cover what the screens render and send.
 * Holdings from getHoldAssets are priced with the quotes, so the header and row figures are traced
 * from HOLDS and QUOTE. The buy, sell and cancel screens are reached by tapping the assets screen
 * through fromAssets. The other screens are launched directly with the extras their callers would
 * pass. Background loads are awaited with waitFor before any figure is read.
 */
package com.lorvario.virualtrade;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.trade.TradeTestSupport;
import com.lorvario.virualtrade.entity.Hold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The simulated trade: assets and holdings, buy, sell and cancel, orders, deals, capital and one holding. */
@RunWith(RobolectricTestRunner.class)
public class VirtualTradeTest extends TradeTestSupport {
    private static final String TRADE = "/www.service.example/tjr/virtualTrade.do";
    /**
     * One filled buy (entrustType "1", 1000 of 1000 dealt) and one unfilled sell (type "2", none
     * dealt). Times are yyyyMMddHHmmss.
     */
    private static final String RECORDS = "{\"success\":true,\"code\":200,\"data\":{\"entrustRecords\":["
            + "{\"entrustNo\":\"E1\",\"stockCode\":\"600000\",\"stockName\":\"浦发银行\",\"entrustType\":\"1\",\"entrustPrice\":10.5,\"entrustAmount\":1000,"
            + "\"dealAmount\":1000,\"status\":\"已成\",\"entrustTime\":\"20240105093005\"},"
            + "{\"entrustNo\":\"E2\",\"stockCode\":\"000002\",\"stockName\":\"万科A\",\"entrustType\":\"2\",\"entrustPrice\":19,\"entrustAmount\":200,"
            + "\"dealAmount\":0,\"status\":\"未成\",\"entrustTime\":\"20240105101500\"}]}}";

    /**
     * Each totalCost equals amount × costPrice (1000 × 9, 200 × 20). currentBalance and
     * ableBalance differ by 5000, so the tests can tell which one each figure uses.
     */
    private static final String HOLDS = "{\"success\":true,\"code\":200,\"data\":{"
            + "\"account\":{\"currentBalance\":\"50000\",\"ableBalance\":\"45000\"},\"holds\":["
            + "{\"stockCode\":\"600000\",\"stockName\":\"浦发银行\",\"amount\":1000,\"costPrice\":9,\"totalCost\":9000},"
            + "{\"stockCode\":\"000002\",\"stockName\":\"万科A\",\"amount\":200,\"costPrice\":20,\"totalCost\":4000}]}}";
    /**
     * Keyed by "s_" plus the code: zjcj is the latest price and zrsp the previous close. Only
     * 600000 carries a name and first bid/ask prices, so 000002 tests the screens' handling of
     * absent fields.
     */
    private static final String QUOTE = "{\"isRun\":false,\"s_600000\":{\"jc\":\"浦发银行\",\"zjcj\":10.5,\"zrsp\":10,"
            + "\"mrjg1\":10.49,\"mcjg1\":10.5},\"s_000002\":{\"zjcj\":19,\"zrsp\":20}}";
    /**
     * The msg is empty, so any toast text a test expects after this answer comes from the screen
     * itself.
     */
    private static final String DONE = "{\"success\":true,\"code\":200,\"msg\":\"\"}";

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Setting the class gives the intent a component, as a real launch would have.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the assets screen, taps its control and opens the screen it starts, with the intent it sends. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T fromAssets(int control) throws Exception {
        backend.put(TRADE, "getHoldAssets", HOLDS);
        backend.put(QUOTES, QUOTE);
        final StockAssetsActivity assets = open(StockAssetsActivity.class, new Intent());
        // Waits for both holdings rows so the tap lands on a screen that has loaded.
        waitFor(() -> assets.adapter.getCount() == 2);
        assets.findViewById(control).performClick();
        Intent next = shadowOf(assets).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private static void positive() {
        // Only the most recently shown dialog is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void assetsAndHoldingsPricedWithTheQuotes() throws Exception {
        backend.put(TRADE, "getHoldAssets", HOLDS);
        backend.put(QUOTES, QUOTE);
        final StockAssetsActivity a = open(StockAssetsActivity.class, new Intent());
        waitFor(() -> a.adapter.getCount() == 2 && !a.loading);
        assertEquals("42", first(backend, "getHoldAssets").params.get("userId"));
        // Worked example: market value is 1000 × 10.5 + 200 × 19 = 14300. Assets add
        // currentBalance 50000 to get 64300, while the usable cash shows ableBalance 45000. Hold
        // income is 14300 − (9000 + 4000) = 1300.
        assertEquals("64,300.00", text(a.headView, R.id.tvAssetBalance));
        assertEquals("14,300.00", text(a.headView, R.id.tvMarketValue));
        assertEquals("45,000.00", text(a.headView, R.id.tvEnableBalance));
        assertEquals("+1,300.00", text(a.headView, R.id.tvHoldIncome));
        // Today's income is 1000 × (10.5 − 10) + 200 × (19 − 20) = 300. Against yesterday's value
        // of 14000 that is 300 / 14000, shown as "+2.14%".
        assertEquals("+300.00", text(a.headView, R.id.tvTodayIncome));
        assertEquals("+2.14%", text(a.headView, R.id.tvTodayRatio));
        ListView list = a.refreshList.getRefreshableView();
        View first = a.adapter.getView(0, null, list);
        // Row one: (10.5 − 9) / 9 is shown as "+16.67%". Row two's -200.00 matches both its loss
        // on cost (3800 − 4000) and its day's change (200 × −1).
        assertEquals("+16.67%", text(first, R.id.tvUpdownRate));
        assertEquals("-200.00", text(a.adapter.getView(1, null, list), R.id.tvUpdown));

        // The position passed skips the list's header views, so row 0 is the first holding.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent kline = shadowOf(a).getNextStartedActivity();
        assertEquals(KLineActivity.class.getName(), kline.getComponent().getClassName());
        assertEquals("600000", kline.getStringExtra(KLineActivity.BUNDLE_TRADE_HOLDDATA_KEY));
        // The K-line screen gets the stock code and currentBalance, not ableBalance.
        assertEquals(50000, kline.getDoubleExtra(KLineActivity.CURRENT_BALANCE, 0), 0.001);

        a.findViewById(R.id.llBuy).performClick();
        assertEquals(StockBuyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Spaces the two taps more than half a second apart before the second one is expected to
        // start its screen.
        Thread.sleep(550);
        a.findViewById(R.id.llKillAnOrder).performClick();
        assertEquals(StockKillAnOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAfterTradingItPricesWhatIsHeldNowAndCountsNoSoldShares() throws Exception {
        backend.put(TRADE, "getHoldAssets", HOLDS);
        backend.put(QUOTES, QUOTE);
        ActivityController<StockAssetsActivity> screen = Robolectric.buildActivity(StockAssetsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockAssetsActivity.class)).setup();
        final StockAssetsActivity a = screen.get();
        waitFor(() -> a.adapter.getCount() == 2 && !a.loading);

        // 万科A sold and 中国平安 bought: the quotes asked for are those of the new holdings.
        backend.put(TRADE, "getHoldAssets", HOLDS.replace("000002", "601318").replace("万科A", "中国平安"));
        // Pausing and resuming reloads the holdings and asks for quotes again.
        screen.pause().resume();
        waitFor(() -> last(backend, QUOTES).params.get("fullcodes").contains("601318") && !a.loading);
        // The quote request names only the codes now held, so the sold stock's code is gone.
        assertFalse(last(backend, QUOTES).params.get("fullcodes").contains("000002"));

        // Everything sold: the assets are the cash alone.
        backend.put(TRADE, "getHoldAssets", HOLDS.replaceAll("\\[.*\\]", "[]"));
        // The greedy pattern spans from the first "[" to the last "]", which in HOLDS is the holds
        // array, so the account keeps no holdings.
        screen.pause().resume();
        waitFor(() -> a.adapter.getCount() == 0 && !a.loading);
        // With nothing held, the assets equal currentBalance alone.
        assertEquals("50,000.00", text(a.headView, R.id.tvAssetBalance));
    }

    @Test
    public void oneHoldingWithItsShareOfTheAccount() {
        Hold hold = new Hold();
        hold.stockCode = "600000";
        hold.stockName = "浦发银行";
        hold.amount = 1000;
        hold.todayBuyAmount = 300;
        hold.currentPrice = 10.5;
        hold.costPrice = 9;
        hold.holdIncome = 1500;
        hold.incomeRatio = 16.67;
        Bundle args = new Bundle();
        args.putString(KLineActivity.BUNDLE_TRADE_HOLDDATA_KEY, "600000");
        args.putDouble(KLineActivity.MARKET_VALUE, 14300);
        args.putDouble(KLineActivity.CURRENT_BALANCE, 6700);
        args.putParcelable(KLineActivity.HOLD_OBJ, hold);
        KLineActivity a = open(KLineActivity.class, new Intent().putExtras(args));
        View v = a.getWindow().getDecorView();
        assertEquals("浦发银行(600000)", a.getTitle().toString());
        // Of 1000 shares, the 300 bought today are not counted as tradable, leaving 700.
        assertEquals("700", text(v, R.id.tvEnableAmount));
        // Market value is 1000 × 10.5 = 10500.
        assertEquals("10,500.00", text(v, R.id.tvMarketValue));
        // Position is 10500 / (14300 + 6700) = 50%, using the market value and balance extras as
        // the account total.
        assertEquals("50.00%", text(v, R.id.tvPosition));
        assertEquals("+1,500.00", text(v, R.id.tvHoldIncome));
    }

    @Test
    public void buysAtTheQuoteAfterTheConfirmNotWithoutAPrice() throws Exception {
        backend.put(TRADE, "entrust", "{\"success\":true,\"code\":200,\"msg\":\"委托成功\"}");
        final StockBuyActivity a = fromAssets(R.id.llBuy);
        View v = a.getWindow().getDecorView();
        assertEquals("模拟买入", a.getTitle().toString());
        a.findViewById(R.id.llSelectStock).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(picker).getView()).setText("600000");
        positive();
        // Worked example: 45000 / 10.5 ≈ 4285.7, and the screen shows 4200, a whole number of
        // hundreds.
        waitFor(() -> "可买4200股".equals(text(v, R.id.tvTradableAmount)));
        assertEquals("浦发银行(600000)", text(v, R.id.tvStockName));
        assertEquals("10.50", text(v, R.id.etPrice));
        // The limit-up price is the previous close 10 plus 10%. The second buy level is absent, so
        // it shows "--".
        assertEquals("11.00", text(v, R.id.tvLimitUpPrice));
        assertEquals("10.49", text(v, R.id.tvBuy1Price));
        assertEquals("--", text(v, R.id.tvBuy2Price));

        ((EditText) a.findViewById(R.id.etPrice)).setText("");
        ((EditText) a.findViewById(R.id.etAmount)).setText("100");
        // With the price cleared, the order is refused with a toast before any dialog or request.
        a.findViewById(R.id.btnBuyOrSell).performClick();
        assertEquals("请输入买入价格", toast());
        a.findViewById(R.id.llZhangtingPrice).performClick();
        a.findViewById(R.id.tvHalf).performClick();
        // Tapping the limit-up price sets 11.00. Then half of what 45000 buys at 11.00, in whole
        // hundreds, gives 2000.
        assertEquals("2000", text(v, R.id.etAmount));
        a.findViewById(R.id.btnBuyOrSell).performClick();
        positive();
        // Success clears the amount field and shows the server's msg.
        waitFor(() -> "委托成功".equals(toast()) && "".equals(text(v, R.id.etAmount)));
        Backend.Request order = first(backend, "entrust");
        assertEquals("42", order.params.get("userId"));
        assertEquals("600000", order.params.get("stockCode"));
        // The limit-up price that was tapped is sent, formatted to two decimals.
        assertEquals("11.00", order.params.get("entrustPrice"));
        assertEquals("2000", order.params.get("entrustQuantity"));
        assertEquals("1", order.params.get("entrustType"));
        // A successful order sends this broadcast, and it is the first one recorded in the test.
        assertEquals("TRADE_ACTION_NOTIFICATION_ENTRUSTORDER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void sellsWhatIsHeld() throws Exception {
        backend.put(TRADE, "entrust", DONE);
        final StockSellActivity a = fromAssets(R.id.llSell);
        View v = a.getWindow().getDecorView();
        assertEquals("模拟卖出", a.getTitle().toString());
        // Waits for the sell screen's own holdings load before the picker is opened.
        waitFor(() -> a.assets != null);
        a.findViewById(R.id.llSelectStock).performClick();
        // Item 1 is the second holding, 000002, so what can be sold and the price come from its
        // 200 shares and its latest price of 19.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "可卖200股".equals(text(v, R.id.tvTradableAmount)) && "19.00".equals(text(v, R.id.etPrice)));
        a.findViewById(R.id.tvAll).performClick();
        a.findViewById(R.id.btnBuyOrSell).performClick();
        positive();
        // DONE's msg is empty, and the screen still shows this text after the order.
        waitFor(() -> "委托已提交".equals(toast()));
        assertEquals("000002", first(backend, "entrust").params.get("stockCode"));
        assertEquals("200", first(backend, "entrust").params.get("entrustQuantity"));
        assertEquals("2", first(backend, "entrust").params.get("entrustType"));
    }

    @Test
    public void todaysOrdersToCancel() throws Exception {
        backend.put(TRADE, "queryEntrust", RECORDS);
        backend.put(TRADE, "cancelEntrust", DONE);
        StockKillAnOrderActivity a = fromAssets(R.id.llKillAnOrder);
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        // Today's orders are asked for from today's date.
        assertEquals(today, first(backend, "queryEntrust").params.get("startDate"));
        View second = adapter.getView(1, null, null);
        assertEquals("卖出", text(second, R.id.tvType));
        assertEquals("未成", text(second, R.id.tvStatus));

        ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The position skips header views, picking the second record, E2.
        list.performItemClick(second, list.getHeaderViewsCount() + 1, 1);
        positive();
        // A confirmed cancel is followed by a second query, which reloads the list.
        waitFor(() -> count(backend, "queryEntrust") == 2);
        assertEquals("撤销成功", toast());
        assertEquals("E2", first(backend, "cancelEntrust").params.get("entrustNo"));
    }

    @Test
    public void orderHistoryOfTheLastMonth() throws Exception {
        backend.put(TRADE, "queryEntrust", RECORDS);
        QueryHistoryEntrustActivity a = open(QueryHistoryEntrustActivity.class, new Intent());
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        View first = adapter.getView(0, null, null);
        assertEquals("浦发银行(600000)", text(first, R.id.tvStockName));
        // The record time 20240105093005 is split into "2024-01-05 09:30:05".
        assertEquals("2024-01-05 09:30:05", text(first, R.id.tvTime));
        assertEquals("1000", text(first, R.id.tvEntrustCount));
        assertEquals("42", first(backend, "queryEntrust").params.get("accountId"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // The default range ends yesterday.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(day.getTime()), first(backend, "queryEntrust").params.get("endDate"));
        // The end cannot come before the start.
        day.add(Calendar.MONTH, -2);
        // A date three months back is earlier than the range's start, so it is refused with a
        // toast.
        assertFalse(a.checkEndDate(new SimpleDateFormat("yyyyMMdd").format(day.getTime())));
        assertEquals("截止时间不能小于起始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dealHistoryAndAnEmptyRange() throws Exception {
        backend.put(TRADE, "queryEntrustRecords", RECORDS);
        QueryHistoryBusinessActivity a = open(QueryHistoryBusinessActivity.class, new Intent());
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        assertEquals("已成", text(adapter.getView(0, null, null), R.id.tvStatus));
        backend.put(TRADE, "queryEntrustRecords", "{\"success\":true,\"code\":200,\"data\":{\"entrustRecords\":[]}}");
        // The third argument is passed as true, and the reload with an empty answer is expected to
        // clear the list.
        a.loadHistory(a.startDate, a.endDate, true);
        waitFor(() -> adapter.getCount() == 0);
        // An empty result clears the list and shows this toast.
        assertEquals("没有记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void capitalFromTheAssetsFigures() {
        QueryCapitalActivity a = open(QueryCapitalActivity.class, new Intent().putExtra("market_value", 14300.0)
                .putExtra("current_balance", 50000.0).putExtra("holdIncome", 1300.0).putExtra("todayIncome", 300.0)
                .putExtra("todayRatio", 0.0214));
        View v = a.getWindow().getDecorView();
        // 50000 + 14300 = 64300. Here todayRatio arrives as the fraction 0.0214 and is shown as
        // "+2.14%".
        assertEquals("64,300.00", text(v, R.id.tvAssetBalance));
        assertEquals("+1,300.00", text(v, R.id.tvHoldIncome));
        assertEquals("+2.14%", text(v, R.id.tvTodayRatio));
    }
}

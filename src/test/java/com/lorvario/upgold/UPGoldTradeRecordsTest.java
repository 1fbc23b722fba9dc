/*
 * Tests the logged-in gold screens (today's orders with cancel, order history, today's deals and
 * the landscape quote) against a TafServer started for each test. setUp seeds the server with
 * products and an empty quote list, opens the home activity and logs in. It then answers "query"
 * calls from the queries map and "trade" calls from the trades map, both keyed by command number.
 * Each test fills those maps before opening the screen it checks, then reads rendered rows through
 * the adapters and the requests the server recorded. Responses arrive asynchronously, so checks
 * poll with UPGoldHomeActivityTest.waitUntil.
 */
package com.lorvario.upgold;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.tormetra.jce.codec.JceStruct;
import com.tormetra.protocol.Trade.CommQueryTradeRsp;
import com.tormetra.protocol.Trade.GoldCancelOrderReq;
import com.tormetra.protocol.Trade.GoldCancelOrderRsp;
import com.tormetra.protocol.Trade.GoldCurrExchInfo;
import com.tormetra.protocol.Trade.GoldCurrExchRsp;
import com.tormetra.protocol.Trade.GoldCurrOrderInfo;
import com.tormetra.protocol.Trade.GoldCurrOrderRsp;
import com.tormetra.protocol.Trade.GoldHisOrderInfo;
import com.tormetra.protocol.Trade.GoldHisOrderReq;
import com.tormetra.protocol.Trade.GoldHisOrderRsp;
import com.tormetra.protocol.Trade.GoldHoldInfo;
import com.tormetra.protocol.Trade.GoldHoldRsp;
import com.tormetra.protocol.Trade.UserBaseInfoReq;
import com.tormetra.protocol.quote.CompositeReport;
import com.tormetra.protocol.quote.CompositeReportList;
import com.tormetra.protocol.quote.VolumeSummary;
import com.tormetra.wup.WupPacket;
import com.velrodor.tradesdk.moudle.UPGoldEntrustOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import taf.TafServer;

import static com.lorvario.upgold.GoldTrade.body;
import static com.lorvario.upgold.GoldTrade.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gold home's order and deal entries (logged in): today's orders with their cancel and the
 * order history, today's deals, and the landscape chart of a product.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldTradeRecordsTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so the calls it records cover a single test
     * only.
     */
    private TafServer taf;
    private UPGoldHomeActivity home;
    /**
     * Response body for each "query" command number; a test may replace an entry mid-test so the
     * screen's next request gets a different answer.
     */
    private final Map<Integer, JceStruct> queries = new HashMap<Integer, JceStruct>();
    /**
     * Response body for each "trade" command number, answered through GoldTrade.serve.
     */
    private final Map<Integer, JceStruct> trades = new HashMap<Integer, JceStruct>();

    @Before
    public void setUp() throws Exception {
        taf = TafServer.start();
        // The app reads the server address from this property; tearDown clears it so it does not
        // carry into other test classes.
        System.setProperty("lorvario.taf", taf.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        UPGoldHomeActivityTest.serveProducts(taf);
        // An empty report array gives the home's quote request a valid, empty answer; the
        // landscape test replaces it with one report.
        CompositeReportList quotes = new CompositeReportList();
        quotes.reports = new CompositeReport[0];
        taf.put("stockHq", "", 0).put("stockHq", "stRsp", quotes);
        // The home activity is built before login; tests that need home open their screens from
        // its clicks.
        home = Robolectric.buildActivity(UPGoldHomeActivity.class).setup().get();
        GoldTrade.login(RuntimeEnvironment.getApplication(), taf);
        // Query responses are registered through servePaged and trade responses through serve,
        // each reading its map at call time.
        GoldTrade.servePaged(taf, "query", queries);
        GoldTrade.serve(taf, "trade", trades);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.taf");
        taf.stop();
    }

    /**
     * Counts recorded "query" calls whose reqbase cmd equals cmd, over every call since the server
     * started, so tests compare against running totals; for example 5069 is 1 after the first
     * page, 2 after load-more and 3 after a cancel.
     */
    private int calls(int cmd) {
        int n = 0;
        for (WupPacket call : taf.calls()) {
            n += "query".equals(call.getFuncName()) && call.get("reqbase", new UserBaseInfoReq()).cmd == cmd ? 1 : 0;
        }
        return n;
    }

    /**
     * Clicks the view and pops the intent it started, so a real navigation path produces the
     * intent the next screen is built with; it returns null if the click started nothing.
     */
    private static Intent opened(Activity from, int clicked) {
        from.findViewById(clicked).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Casts to TextView, so the id must name a TextView in that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Date one calendar month back in yyyyMMdd, the history screen's default start; Calendar
     * clamps the day, so on 20170331 this gives 20170228.
     */
    private static String monthAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    @Test
    public void cancelsTodaysOpenOrderAndListsTheOrderHistory() throws Exception {
        // Row 0 has state "o" and order number "A1" and is the one cancelled; row 1 has state "c"
        // and must hide its cancel button.
        queries.put(5067, new GoldCurrOrderRsp(new CommQueryTradeRsp(0, ""), new GoldCurrOrderInfo[] {
                new GoldCurrOrderInfo("20170301", "093000", "4041", "AU(T+D)", 3, 275, 1, "o", "0", "A1"),
                new GoldCurrOrderInfo("20170301", "094500", "4042", "AG(T+D)", 2, 3900, 0, "c", "0", "A2")}));
        // One history row with state "c", which renders as "平多".
        queries.put(5069, new GoldHisOrderRsp(new CommQueryTradeRsp(0, ""), new GoldHisOrderInfo[] {
                new GoldHisOrderInfo("20170220", "4043", "AU(T+D)", 1, 270, 0, "1", "c", "0", "101500")}));
        // A reply code of 0 is what the screen reports as "撤销成功!".
        trades.put(5035, new GoldCancelOrderRsp(new CommQueryTradeRsp(0, "")));

        final UPGoldCurrOrderActivity orders = Robolectric.buildActivity(UPGoldCurrOrderActivity.class, opened(home, R.id.tvGoldOrders)).setup().get();
        // Half a second after it shows, the list refreshes from the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Both current orders must be loaded before their rows are inflated.
        UPGoldHomeActivityTest.waitUntil(() -> orders.adapter.getCount() == 2);
        // A null convertView makes the adapter inflate a new row, so the texts come straight from
        // the adapter's data.
        View open = orders.adapter.getView(0, null, orders.listView.getRefreshableView());
        assertEquals("黄金延期", text(open, R.id.tvProName));
        assertEquals("开多", text(open, R.id.tvExchType));
        assertEquals("2", text(open, R.id.tvMatchAmt));
        assertEquals("已报", text(open, R.id.tvOrderStat));
        assertEquals("a filled order has no cancel", View.GONE,
                orders.adapter.getView(1, null, orders.listView.getRefreshableView()).findViewById(R.id.tvCancelOrder).getVisibility());
        open.findViewById(R.id.tvCancelOrder).performClick();
        UPGoldHomeActivityTest.waitUntil(() -> "撤销成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel request carries the order number of the clicked row, here "A1".
        assertEquals("A1", body(lastCall(taf, "trade", 5035), new GoldCancelOrderReq()).orderNo);
        // A successful cancel makes the list ask for 5067 again, giving at least two calls: the
        // first load plus the reload.
        UPGoldHomeActivityTest.waitUntil(() -> calls(5067) >= 2);

        final UPGoldHisOrderActivity history = Robolectric.buildActivity(UPGoldHisOrderActivity.class, opened(orders, R.id.tvHisEntrust)).setup().get();
        UPGoldHomeActivityTest.waitUntil(() -> history.adapter.getCount() == 1);
        // Decodes the last 5069 request so the default date range can be checked.
        GoldHisOrderReq asked = body(lastCall(taf, "query", 5069), new GoldHisOrderReq());
        assertEquals("the last month by default", monthAgo(), asked.sDate);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), asked.eDate);
        assertEquals("平多", text(history.adapter.getView(0, null, history.listView.getRefreshableView()), R.id.tvExchType));
    }

    /**
     * Builds twenty identical history rows in which only row 0's state varies, so one test can
     * show a cancellable row first and a cancelled one after the reload.
     */
    private static GoldHisOrderRsp twentyOrders(String firstState) {
        GoldHisOrderInfo[] rows = new GoldHisOrderInfo[20];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new GoldHisOrderInfo("20170220", "4041", "AU(T+D)", 1, 270, 1, "0", i == 0 ? firstState : "c", "0", "101500");
        }
        return new GoldHisOrderRsp(new CommQueryTradeRsp(0, ""), rows);
    }

    @Test
    public void aCancelAfterTheNextPageReloadsTheHistoryFromItsFirstPage() throws Exception {
        // Row 0 in state "o" carries a cancel button.
        queries.put(5069, twentyOrders("o"));
        trades.put(5035, new GoldCancelOrderRsp(new CommQueryTradeRsp(0, "")));
        final UPGoldHisOrderActivity history = Robolectric.buildActivity(UPGoldHisOrderActivity.class).setup().get();
        UPGoldHomeActivityTest.waitUntil(() -> history.adapter.getCount() == 20);
        // Calls the load-more listener directly instead of scrolling, which makes the second 5069
        // request.
        new HisOrderLoadMoreListener(history).onLoadMore();
        UPGoldHomeActivityTest.waitUntil(() -> calls(5069) == 2);

        // The answer is swapped before the cancel, so the reload after it returns row 0 in state
        // "c".
        queries.put(5069, twentyOrders("c"));
        history.adapter.getView(0, null, history.listView.getRefreshableView()).findViewById(R.id.tvCancelOrder).performClick();
        // A successful cancel must trigger a third 5069 query on top of the first page and the
        // load-more.
        UPGoldHomeActivityTest.waitUntil(() -> "撤销成功!".equals(ShadowToast.getTextOfLatestToast()) && calls(5069) == 3);
        UPGoldHomeActivityTest.waitUntil(() -> "c".equals(((UPGoldEntrustOrder) history.adapter.getItem(0)).orderStat));
        // Twenty rows, not the forty an appended next page would give, show that the list was
        // replaced from its first page.
        assertEquals(20, history.adapter.getCount());
    }

    @Test
    public void listsTodaysDealsOnceAndLeadsToTheDealHistory() throws Exception {
        // A single deal for today, rendered as "黄金延期" with match amount "2".
        queries.put(5071, new GoldCurrExchRsp(new CommQueryTradeRsp(0, ""), new GoldCurrExchInfo[] {
                new GoldCurrExchInfo("20170301", "093001", "AU(T+D)", "4041", 275.5, 2, "0", 551000, 220, 55100)}));

        final UPGoldCurrentExchangeActivity today = Robolectric.buildActivity(UPGoldCurrentExchangeActivity.class, opened(home, R.id.tvGoldExchange)).setup().get();
        UPGoldHomeActivityTest.waitUntil(() -> today.adapter.getCount() == 1);
        // Waiting 300 ms and then draining the main looper lets any delayed refresh run before the
        // call count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The deal list must ask for its first page exactly once even after the looper has run.
        assertEquals("the first page is asked once", 1, calls(5071));
        assertEquals(1, today.adapter.getCount());
        View deal = today.adapter.getView(0, null, today.listView.getRefreshableView());
        assertEquals("黄金延期", text(deal, R.id.tv_pro_name));
        assertEquals("开多", text(deal, R.id.tv_exch_type));
        assertEquals("2", text(deal, R.id.tv_match_amt));

        // The custom view in the action bar leads to the deal history screen.
        today.getSupportActionBar().getCustomView().performClick();
        assertEquals(UPGoldHistoryExchangeActivity.class.getName(), shadowOf(today).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsAProductsQuoteInLandscapeAndItsKLines() throws Exception {
        CompositeReport report = new CompositeReport();
        report.reportType = 8;
        report.title = "AU(T+D)";
        report.summary = new VolumeSummary();
        // The landscape screen shows totalVolume as the price, so 275.5 becomes "275.50"; askPrice
        // 2.5 becomes "+2.5" and bidAmount 0.91 becomes "+0.91%".
        report.summary.totalVolume = 275.5;
        report.summary.askPrice = 2.5;
        report.summary.bidAmount = 0.91;
        report.summary.openInterest = 273;
        CompositeReportList quotes = new CompositeReportList();
        quotes.reports = new CompositeReport[] {report};
        // Replaces setUp's empty quote list so the home and landscape screens get one AU(T+D)
        // report.
        taf.put("stockHq", "stRsp", quotes);
        GoldHoldInfo hold = new GoldHoldInfo();
        hold.proCode = "AU(T+D)";
        hold.lAmt = 2;
        hold.canUseLong = 2;
        // The open price of 270 is what the minute chart's buyAvgPrice is expected to reach.
        hold.lOpenPri = 270;
        hold.lPosiPri = 270;
        queries.put(5065, new GoldHoldRsp(new CommQueryTradeRsp(0, ""), new GoldHoldInfo[] {hold}));
        // Waits until the home has laid out two market children before clicking tvGoldLand, so
        // that click opens AU(T+D).
        UPGoldHomeActivityTest.waitUntil(() -> home.findViewById(R.id.llGoldMarkets) != null
                && ((android.view.ViewGroup) home.findViewById(R.id.llGoldMarkets)).getChildCount() == 2);

        Intent intent = opened(home, R.id.tvGoldLand);
        // The landscape screen gets its product through the "pro_code" extra.
        assertEquals("AU(T+D)", intent.getStringExtra("pro_code"));
        final UPGoldHomeLandActivity land = Robolectric.buildActivity(UPGoldHomeLandActivity.class, intent).setup().get();
        assertEquals("黄金延期", land.actionBar.getTitle().toString());
        UPGoldHomeActivityTest.waitUntil(() -> "275.50".equals(land.priceText.getText().toString()));
        assertEquals("+2.5", land.amountText.getText().toString());
        assertEquals("+0.91%", land.rateText.getText().toString());
        assertEquals("交易中", land.holidayText.getText().toString());
        // The holding reaches the minute chart only after the 5065 query is answered, hence the
        // polling.
        UPGoldHomeActivityTest.waitUntil(() -> land.minuteView.buyAvgPrice == 270);
        assertEquals("the minute chart first", View.VISIBLE, land.minuteContainer.getVisibility());

        // The day button hides the minute container, shows the K-line view and leads to a
        // kLineData request.
        land.dayButton.performClick();
        assertEquals(View.GONE, land.minuteContainer.getVisibility());
        assertEquals(View.VISIBLE, land.klineView.getVisibility());
        // Polls every recorded call for any kLineData request, whatever its body.
        UPGoldHomeActivityTest.waitUntil(() -> {
            for (WupPacket call : taf.calls()) {
                if ("kLineData".equals(call.getFuncName())) {
                    return true;
                }
            }
            return false;
        });

        // A product code missing from the served products makes the screen finish at once and
        // toast "参数错误".
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), UPGoldHomeLandActivity.class).putExtra("pro_code", "PT9995");
        assertTrue(Robolectric.buildActivity(UPGoldHomeLandActivity.class, unknown).setup().get().isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the trade-with-tickets home page end to end under Robolectric, with a local Backend
 * answering the JSON requests and a TafServer answering the contract and quote calls. Each test
 * first registers every response and only then builds the activity, because loading starts as soon
 * as the activity is set up. Network work runs off the main thread, so every check goes through
 * waitUntil, which keeps idling the main looper until the posted results reach the views. The
 * first test reads the page, opens a position with a ticket and closes one. The second covers an
 * empty account and a missing main contract.
 */
package com.lorvario.goldexperience;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.tormetra.protocol.Trade.CommQueryTradeRsp;
import com.tormetra.protocol.Trade.GetGoldInfo;
import com.tormetra.protocol.Trade.GetGoldRsp;
import com.tormetra.protocol.quote.CompositeReport;
import com.tormetra.protocol.quote.CompositeReportList;
import com.tormetra.protocol.quote.PriceRange;
import com.tormetra.protocol.quote.TradeStatistics;
import com.tormetra.protocol.quote.VolumeSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import taf.TafServer;

import static com.lorvario.Requests.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trade with experience tickets: the experience home (no caller in the app: opened from an intent)
 * with its contracts from the trade SDK, the main contract's quote from the protocol stand-in and
 * the tickets and positions from the backend; a ticket opens a position, a position is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldExperienceHomeActivityTest {
    /**
     * Request path that both test classes register the experience methods under. Each backend.put
     * names one method on this path together with its canned JSON reply.
     */
    static final String EXPERIENCE = "/gold.service.example/tjrgold/goldExperience.do";
    private Backend backend;
    private TafServer taf;

    @Before
    public void setUp() {
        // Both servers are started fresh for each test, so requests recorded by one test never
        // show up in another test's counts.
        backend = Backend.start();
        taf = TafServer.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        System.setProperty("lorvario.taf", taf.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        SubPushBinding.bind();
    }

    @After
    public void tearDown() {
        // The properties are cleared before the servers stop, so a later test never sees the URL
        // of a server that is already down.
        System.clearProperty("lorvario.backend");
        System.clearProperty("lorvario.taf");
        backend.stop();
        taf.stop();
    }

    /**
     * Polls up to 100 times with a 50 ms sleep between tries, about five seconds in all. Each
     * round idles the main looper so callbacks posted from background threads get to run. The
     * closing assertTrue fails the test if the condition still does not hold. The records test
     * imports this method.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void serveContracts(GetGoldInfo... contracts) {
        // Registers both parts of the getGoldInfo reply in one chained call. Calling it again
        // changes what the next activity built receives, and the second test depends on that.
        taf.put("getGoldInfo", "", 0).put("getGoldInfo", "rsp", new GetGoldRsp(new CommQueryTradeRsp(0, ""), contracts));
    }

    /**
     * The expected texts in the first test show how these fields reach the page. totalVolume 275.5
     * is the current price, and openInterest 270 is the base for the change: 275.5 − 270 = +5.50,
     * and 5.5 / 270 ≈ +2.04%. sellVolume, range.high, statistics.maxPrice and summary.timestamp
     * show up unchanged as the other four quote figures.
     */
    private void serveQuote() {
        CompositeReport report = new CompositeReport();
        report.reportType = 8;
        report.title = "Au(T+D)";
        report.author = "黄金延期";
        report.summary = new VolumeSummary();
        report.summary.totalVolume = 275.5;
        report.summary.openInterest = 270;
        report.summary.sellVolume = 276.1;
        report.summary.timestamp = 1520;
        report.statistics = new TradeStatistics();
        report.statistics.maxPrice = 273.4;
        // statistics.sellOrders comes back later as the tradeDate parameter when a position is
        // closed.
        report.statistics.sellOrders = 20170301;
        report.range = new PriceRange();
        report.range.high = 269.8;
        CompositeReportList quotes = new CompositeReportList();
        quotes.reports = new CompositeReport[] {report};
        taf.put("stockHq", "", 0).put("stockHq", "stRsp", quotes);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsQuoteTicketsAndPositionsThenOpensWithATicketAndClosesAPosition() throws Exception {
        // Only the Au(T+D) contract becomes the page's main contract, shown under the title 黄金延期.
        // The second test shows that with just the Ag contract the page closes instead.
        serveContracts(new GetGoldInfo("Ag(T+D)", "8", "白银延期", 12, 7, 0.08, 1, 0.02),
                new GetGoldInfo("Au(T+D)", "8", "黄金延期", 10, 7, 0.08, 1000, 0.02));
        serveQuote();
        // Two tickets and two positions. Position 21 gains 12.5 and position 22 loses 3, which is
        // why the page shows a cash total and income that differ from the raw cash.
        backend.put(EXPERIENCE, "getHomeInfo", "{\"success\":true,\"data\":{\"cash\":100.5,\"orderIds\":\"21,22\","
                + "\"ticketList\":[{\"ticketId\":11,\"name\":\"一手券\",\"lots\":1},{\"ticketId\":12,\"name\":\"两手券\",\"lots\":2}],"
                + "\"orderList\":[{\"orderId\":21,\"name\":\"一手券\",\"direction\":1,\"price\":270,\"amount\":1,\"profit\":12.5},"
                + "{\"orderId\":22,\"name\":\"一手券\",\"direction\":-1,\"price\":276,\"amount\":1,\"profit\":-3}]}}");
        backend.put(EXPERIENCE, "useTicket", "{\"success\":true,\"msg\":\"建仓成功\"}");
        backend.put(EXPERIENCE, "placeOrder", "{\"success\":true,\"msg\":\"平仓成功\"}");

        final GoldExperienceHomeActivity home = Robolectric.buildActivity(GoldExperienceHomeActivity.class).setup().get();
        // The wait covers both sources: two adapter rows come from the backend's order list, and
        // the 275.50 price comes from the TafServer quote.
        waitUntil(() -> home.adapter.getCount() == 2 && "275.50".equals(text(home.getWindow().getDecorView(), R.id.tvCurrPrice)));
        View root = home.getWindow().getDecorView();
        assertEquals("黄金延期", text(root, R.id.tvTitle));
        assertEquals("+5.50", text(root, R.id.tvAmt));
        assertEquals("+2.04%", text(root, R.id.tvRate));
        assertEquals("276.10", text(root, R.id.tvZgcj));
        assertEquals("269.80", text(root, R.id.tvZrsp));
        assertEquals("273.40", text(root, R.id.tvySettlementPrice));
        assertEquals("1520", text(root, R.id.tvdealAmount));
        assertEquals("体验券(2张)", text(root, R.id.tvTicketCount));
        // Only the winning position adds to the cash: 100.5 + 12.5.
        assertEquals("113.00", text(root, R.id.tvAssetBalance));
        // Income leaves out the losing −3 as well, so it matches the 12.5 that was added to the
        // cash.
        assertEquals("+12.50", text(root, R.id.tvIncome));
        assertEquals("42", all(backend, "getHomeInfo").get(0).params.get("userId"));

        // Buy up with the second ticket, confirmed.
        root.findViewById(R.id.btnBuy).performClick();
        // Clicking btnBuy opens the ticket picker at once, so it is already the latest dialog
        // without any waiting.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("选择体验券买涨", text(picker.getWindow().getDecorView(), R.id.tvTicketDialogTitle));
        ListView tickets = (ListView) picker.findViewById(R.id.lvTickets);
        // The picker's ListView gets no layout pass, so populateItems is needed to create the row
        // views that the click below uses.
        shadowOf(tickets).populateItems();
        // Position 1 is the second ticket: ticketId 12 with 2 lots, which the useTicket parameters
        // confirm below.
        tickets.performItemClick(tickets.getChildAt(1), 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定使用<两手券>这张券买涨?", text(confirm.getWindow().getDecorView(), com.lorvario.http.R.id.tvMessage));
        confirm.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // A second getHomeInfo request shows that the page reloads after the position is opened.
        waitUntil(() -> all(backend, "useTicket").size() == 1 && all(backend, "getHomeInfo").size() == 2);
        Backend.Request use = all(backend, "useTicket").get(0);
        assertEquals("12", use.params.get("ticketId"));
        // The opening price is the current quote price, sent as 275.5 without padding, while the
        // screen shows 275.50.
        assertEquals("275.5", use.params.get("price"));
        assertEquals("1", use.params.get("direction"));
        assertEquals("2", use.params.get("lots"));
        waitUntil(() -> "建仓成功".equals(ShadowToast.getTextOfLatestToast()));

        // Close the first position at the current price and trading day.
        ListView rows = (ListView) home.findViewById(R.id.lvPullHold).findViewById(android.R.id.list);
        waitUntil(() -> home.adapter.getCount() == 2);
        // Row 0 is built straight from the adapter and belongs to order 21, the first entry in the
        // order list, so its close button sends orderId 21 with that order's amount of 1.
        home.adapter.getView(0, null, rows).findViewById(R.id.tvOrderClose).performClick();
        waitUntil(() -> all(backend, "placeOrder").size() == 1);
        Backend.Request close = all(backend, "placeOrder").get(0);
        assertEquals("21", close.params.get("orderId"));
        assertEquals("1", close.params.get("amount"));
        assertEquals("275.5", close.params.get("price"));
        assertEquals("20170301", close.params.get("tradeDate"));
        waitUntil(() -> "平仓成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutTicketsBuyingIsRefusedAndWithoutTheContractThePageCloses() throws Exception {
        serveContracts(new GetGoldInfo("Ag(T+D)", "8", "白银延期", 12, 7, 0.08, 1, 0.02),
                new GetGoldInfo("Au(T+D)", "8", "黄金延期", 10, 7, 0.08, 1000, 0.02));
        serveQuote();
        // Zero cash and empty ticket and order lists, so the ticket label shows no count and
        // buying has no ticket to use.
        backend.put(EXPERIENCE, "getHomeInfo", "{\"success\":true,\"data\":{\"cash\":0,\"ticketList\":[],\"orderList\":[]}}");
        final GoldExperienceHomeActivity home = Robolectric.buildActivity(GoldExperienceHomeActivity.class).setup().get();
        // marketData only becomes non-null after the quote arrives. Waiting for it as well as the
        // home info keeps the sell click below from running before the page has loaded.
        waitUntil(() -> all(backend, "getHomeInfo").size() == 1 && home.marketData != null);
        // A final idle flushes any view updates still queued after the condition above turned
        // true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("体验券", text(home.getWindow().getDecorView(), R.id.tvTicketCount));
        home.findViewById(R.id.btnSell).performClick();
        // The refusal toast appears synchronously on the click, so it is read without a wait.
        assertEquals("无体验券可用", ShadowToast.getTextOfLatestToast());

        // One contract only: the page has no main contract to show.
        serveContracts(new GetGoldInfo("Ag(T+D)", "8", "白银延期", 12, 7, 0.08, 1, 0.02));
        final GoldExperienceHomeActivity other = Robolectric.buildActivity(GoldExperienceHomeActivity.class).setup().get();
        // With only the Ag contract served, the new activity finishes itself, and the toast says
        // why.
        waitUntil(other::isFinishing);
        assertEquals("没有获取到合约信息", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Starts both a Backend and a TafServer before each test, points the app at them through system
 * properties and signs in user 42. It then drives the gold home and buy screens with Robolectric.
 * Products come from getGoldInfo replies, prices from stockHq, and news and the password link from
 * the backend's home.do. The static waitUntil and serveProducts are shared with the other gold
 * tests, which call them before logging in through GoldTrade. Later tests check the buy screen's
 * cost arithmetic and its product check, and when the home's bulletin dialog appears.
 */
package com.lorvario.upgold;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.util.config.UpGoldPrefs;
import com.tormetra.jce.codec.JceStruct;
import com.tormetra.protocol.Trade.CommQueryTradeRsp;
import com.tormetra.protocol.Trade.GoldCurrBalRsp;
import com.tormetra.protocol.Trade.GoldOrderRsp;
import com.tormetra.protocol.Trade.GetGoldInfo;
import com.tormetra.protocol.Trade.GetGoldRsp;
import com.tormetra.protocol.quote.CompositeReport;
import com.tormetra.protocol.quote.CompositeReportList;
import com.tormetra.protocol.quote.VolumeSummary;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import taf.TafServer;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trade gold: the gold home opened as TradeFragment opens it (no extras), its products from the
 * trade SDK and their quotes from the protocol stand-in, the room's news from the backend, then
 * the buy screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldHomeActivityTest {
    private Backend backend;
    private TafServer taf;

    @Before
    public void setUp() {
        backend = Backend.start();
        taf = TafServer.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        System.setProperty("lorvario.taf", taf.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        System.clearProperty("lorvario.taf");
        backend.stop();
        taf.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper each round so posted UI work
     * runs. That is about 5 s before the final assert fails the test.
     */
    static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static CompositeReport quote(String code, double price) {
        CompositeReport report = new CompositeReport();
        report.reportType = 8;
        report.title = code;
        report.author = code;
        report.summary = new VolumeSummary();
        // The price goes into both totalVolume and openInterest, so the check holds whichever of
        // the two the screen reads.
        report.summary.totalVolume = price;
        report.summary.openInterest = price;
        return report;
    }

    static void serveProducts(TafServer taf) {
        // Two products. The seventh argument is the unit the home stores, 1000 for AU(T+D) as the
        // first test asserts. The 10 and 0.08 are the margin and commission behind the buy
        // screen's cost.
        GetGoldRsp products = new GetGoldRsp(new CommQueryTradeRsp(0, ""), new GetGoldInfo[] {
                new GetGoldInfo("AU(T+D)", "8", "黄金延期", 10, 7, 0.08, 1000, 0.02),
                new GetGoldInfo("AG(T+D)", "8", "白银延期", 12, 7, 0.08, 1, 0.02)});
        // The empty key sets the call's return value and "rsp" its out parameter.
        taf.put("getGoldInfo", "", 0).put("getGoldInfo", "rsp", products);
    }

    @Test
    public void listsTheProductsWithPricesAndTheRoomsNews() throws Exception {
        serveProducts(taf);
        CompositeReportList quotes = new CompositeReportList();
        quotes.reports = new CompositeReport[] {quote("AU(T+D)", 275.5), quote("AG(T+D)", 3900)};
        // One stockHq reply holds the quotes for both products.
        taf.put("stockHq", "", 0).put("stockHq", "stRsp", quotes);
        backend.put("/gold.service.example/tjrgold/index/home.do", "{\"success\":true,\"data\":{"
                + "\"forgetPwdUrl\":\"https://gold.example/pwd\","
                + "\"news\":[{\"id\":1,\"title\":\"金价走高\",\"show_time\":\"20170301093000\"},{\"id\":2,\"title\":\"美元回落\",\"show_time\":\"20170301083000\"}],"
                + "\"recommend\":{\"list\":[],\"countdown\":0,\"state\":2},"
                + "\"reference\":[{\"id\":7,\"title\":\"早盘参考\",\"time\":\"20170301080000\"}]}}");

        final UPGoldHomeActivity a = Robolectric.buildActivity(UPGoldHomeActivity.class).setup().get();
        final LinearLayout markets = (LinearLayout) a.findViewById(R.id.llGoldMarkets);
        // "--" is the price text before a quote arrives. Waiting on the second row's price
        // therefore ensures quotes were applied, not just that the rows were added.
        waitUntil(() -> markets.getChildCount() == 2
                && !"--".equals(((TextView) markets.getChildAt(1).findViewById(R.id.tvMarketPrice)).getText().toString()));
        assertEquals("黄金延期", ((TextView) markets.getChildAt(0).findViewById(R.id.tvMarketName)).getText().toString());
        // startsWith, because the price text may carry more after 275.50.
        assertTrue(((TextView) markets.getChildAt(0).findViewById(R.id.tvMarketPrice)).getText().toString().startsWith("275.50"));
        assertEquals("the buy screen reads the product's terms", 1000, UpGoldPrefs.getMarketUnit(a, "AU(T+D)"));
        // Polled because the backend's home.do answer may come after the market rows.
        waitUntil(() -> "https://gold.example/pwd".equals(UpGoldPrefs.getForgetPwdUrl(a)));
        // The userId sent is the current user's id, 42, set in setUp.
        assertEquals("42", first(backend, "/index/home.do").params.get("userId"));

        // Not logged in to the gold account: buying opens the login, which goes on to the buy screen.
        a.findViewById(R.id.tvGoldBuyRise).performClick();
        // Because the gold account is not logged in here, the click starts the login with the buy
        // screen's class name and the product in its extras.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UPGoldLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UPGoldBuyActivity.class.getName(), next.getStringExtra("className"));
        assertEquals("4041", next.getStringExtra("exch_type"));
        assertEquals("AU(T+D)", next.getStringExtra("pro_code"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void buysWithinTheBalanceAndRefusesAnUnknownProduct() throws Exception {
        serveProducts(taf);
        Robolectric.buildActivity(UPGoldHomeActivity.class).setup();
        // Login waits until the home has stored AU(T+D)'s terms, which the buy screen reads below.
        waitUntil(() -> UpGoldPrefs.getMarketInfo(RuntimeEnvironment.getApplication(), "AU(T+D)") != null);
        GoldTrade.login(RuntimeEnvironment.getApplication(), taf);
        Map<Integer, JceStruct> replies = new HashMap<Integer, JceStruct>();
        // A balance reply whose available amount is 100000.
        replies.put(5063, new GoldCurrBalRsp(new CommQueryTradeRsp(0, ""), "80001234", 120000, 100000, 0, 0, 0, 0, 0, 100000));
        GoldTrade.serve(taf, "query", replies);
        Map<Integer, JceStruct> trades = new HashMap<Integer, JceStruct>();
        trades.put(5033, new GoldOrderRsp(new CommQueryTradeRsp(0, ""), "A100"));
        GoldTrade.serve(taf, "trade", trades);
        backend.put("/gold.service.example/tjrgold/order/create.do", "{\"success\":true}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPGoldBuyActivity.class)
                .putExtra("exch_type", "4041").putExtra("pro_code", "AU(T+D)");
        final UPGoldBuyActivity buy = Robolectric.buildActivity(UPGoldBuyActivity.class, intent).setup().get();
        assertEquals("黄金延期", buy.actionBar.getTitle().toString());
        // Waits for the screen's rate to be set before anything is typed, as the figures below
        // depend on it.
        waitUntil(() -> buy.rate > 0);
        ((TextView) buy.findViewById(R.id.etPrice)).setText("300");
        ((TextView) buy.findViewById(R.id.etAmount)).setText("2");
        // One lot at 300 costs 300 × 1000 g × (10% margin + 0.08% commission) = 30240: 3 lots fit 100000.
        assertEquals("最大可买(手数):3", ((TextView) buy.findViewById(R.id.tvMaxAmount)).getText().toString());
        // Two lots at 30240 each: 2 × 30240 = 60480.
        assertEquals("预计支付:60480.00", ((TextView) buy.findViewById(R.id.tvExpected2Pay)).getText().toString());
        ((TextView) buy.findViewById(R.id.etAmount)).setText("5");
        // Typing 5 lots, above the 3 the balance covers, is corrected back to 3 in the field
        // itself.
        assertEquals("more than the balance pays for is cut to it", "3", ((TextView) buy.findViewById(R.id.etAmount)).getText().toString());

        // The page scrolls, so 买涨 under the chart keeps a height on a 360x640 screen.
        ShadowLooper.idleMainLooper();
        assertTrue(buy.findViewById(R.id.tv_open_rise).getHeight() > 0);
        buy.findViewById(R.id.tv_open_rise).performClick();
        // The order dialog's buy and sell codes are blank, so it turns "4041" away with its blank
        // toast before it shows, and no order goes out.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // create.do was never called, so no order record reached the backend either.
        assertEquals(0, count(backend, "/order/create.do"));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), UPGoldBuyActivity.class)
                .putExtra("exch_type", "4041").putExtra("pro_code", "PT9995");
        UPGoldBuyActivity refused = Robolectric.buildActivity(UPGoldBuyActivity.class, unknown).setup().get();
        // PT9995 is not among the served products, so the buy screen finishes at once with a
        // toast.
        assertTrue(refused.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    private static UPGoldBulletin bulletin(String title, String content) {
        UPGoldBulletin b = new UPGoldBulletin();
        b.title = title;
        b.content = content;
        b.pDate = "2017-03-01";
        return b;
    }

    @Test
    public void showsBulletinsAfterLoginOnly() throws Exception {
        UPGoldHomeActivity a = Robolectric.buildActivity(UPGoldHomeActivity.class).setup().get();
        // Before setQueryBull(true), no dialog appears even when there are bulletins.
        a.showBulletin(Arrays.asList(bulletin("休市通知", "%E4%BC%91%E5%B8%82"), bulletin("交易提示", "x")));
        assertNull(ShadowDialog.getLatestDialog());
        UpGoldPrefs.setQueryBull(a, true);
        // An empty list shows nothing even with the flag set.
        a.showBulletin(new ArrayList<UPGoldBulletin>());
        assertNull(ShadowDialog.getLatestDialog());
        a.showBulletin(Arrays.asList(bulletin("休市通知", "%E4%BC%91%E5%B8%82"), bulletin("交易提示", "x")));
        Dialog d = ShadowDialog.getLatestDialog();
        // The title gives the shown bulletin's position among the two, here the first.
        assertEquals("1/2)", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        // The first bulletin's percent-encoded content is shown URL-decoded.
        assertEquals("休市", ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
        d.dismiss();
        // Dismissing the dialog clears the flag, so, as the first check showed, bulletins stay
        // hidden until it is set again.
        assertEquals(false, UpGoldPrefs.isQueryBull(a));
    }
}

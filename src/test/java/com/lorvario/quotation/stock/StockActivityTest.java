/*
 * Tests StockActivity inside Robolectric against a local Backend stub. setUp starts a fresh stub,
 * puts its base URL in the "lorvario.backend" system property and a closed port in
 * "lorvario.danmaku", and sets user 42 on the application. Each test registers canned JSON for a
 * path and method, then opens the screen with the extras its callers send. It polls the main
 * looper until a view shows the expected text, then checks the rendered values. Requests.first
 * reads back the parameters the screen sent. tearDown clears both properties and stops the stub,
 * so no test sees another's replies or requests.
 */
package com.lorvario.quotation.stock;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import android.widget.TextView;

import com.lorvario.MainApplication;

import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.quotation.stock.f10.F10DetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock quote screen, opened as the rank lists and AppUtils.openStockDetail open it: the price line, the minute
 * page, the K-line page with its ex-rights switch and the F10 news page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {
    /**
     * Replies for getStockMinTime are registered under this quote-service path. KLINE and COMPANY
     * are the deeper paths that the K-line and F10 pages use.
     */
    private static final String REAL = "/stock.service.example";
    private static final String KLINE = "/stock.service.example/tjrrt/kline.do";
    private static final String COMPANY = "/info.service.example/tjrrt/company.do";
    /**
     * One reply holds both stocks, keyed by fullcode, so one registration serves the whole list.
     * For sh600000, zjcj 10.5 against zrsp 10 gives a change of 0.50 and a rate of 5.00%. For
     * sz000001, 9.8 against 10 gives -2.00%.
     */
    private static final String QUOTES = "{\"isRun\":false,"
            + "\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"zrsp\":10,\"cjsl\":1000},"
            + "\"sz000001\":{\"fdm\":\"sz000001\",\"jc\":\"平安银行\",\"zjcj\":9.8,\"zrsp\":10,\"cjsl\":500}}";
    private Backend backend;

    @Before
    public void setUp() {
        // A fresh stub per test means each test starts with no replies and an empty request log.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        // The minute page's bullet-comment feed: a closed port on this machine.
        System.setProperty("lorvario.danmaku", "127.0.0.1:9");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        System.clearProperty("lorvario.danmaku");
        backend.stop();
    }

    /**
     * Callers pass intents that carry only extras, so the component is filled in here. setup()
     * runs the activity up to resumed and visible before it is returned.
     */
    private StockActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), StockActivity.class);
        return Robolectric.buildActivity(StockActivity.class, intent).setup().get();
    }

    private static String text(StockActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The real sleep gives background loads time to post their results, and idle() then runs what
     * is queued on the main looper. It does not move the looper clock, so delayed posts stay
     * pending.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round sleeps 100 ms and also advances the looper clock 100 ms, so delayed loads fire.
     * At most 50 rounds run, about 5 seconds. The final assert reports the expected and actual
     * text if the view never matched.
     */
    private static void waitFor(StockActivity a, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.equals(text(a, id)); i++) {
            Thread.sleep(100);
            // The minute page starts its load half a second after it is created.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(expected, text(a, id));
    }

    @Test
    public void showsQuoteAndSwitchesThroughTheList() throws Exception {
        backend.put(REAL, "getStockMinTime", QUOTES);
        StockActivity a = open(new Intent().putExtra("stockName", "浦发银行").putExtra("fullcode", "sh600000")
                .putExtra("backInt", 4).putExtra("listFullcode", new String[] { "sh600000", "sz000001" })
                .putExtra("locationFullcode", 0));
        // Waiting on the price first means the quote has arrived before the derived fields are
        // read.
        waitFor(a, R.id.tvPrice, "10.50");
        assertEquals("0.50", text(a, R.id.tvChange));
        assertEquals("5.00%", text(a, R.id.tvRate));
        // The first getStockMinTime request carries the fullcode extra of the opened stock.
        assertEquals("sh600000", first(backend, "getStockMinTime").params.get("fullcode"));
        // The title joins the stock name with the code, without the "sh" market prefix.
        assertEquals("浦发银行600000", a.actionBar.getTitle().toString());

        // With locationFullcode 0, the next button moves to index 1 of listFullcode, sz000001. The
        // same QUOTES reply then answers for that stock.
        a.findViewById(R.id.btnNext).performClick();
        waitFor(a, R.id.tvPrice, "9.80");
        // 9.8 against a previous close of 10 gives (9.8 - 10) / 10 = -2.00%.
        assertEquals("-2.00%", text(a, R.id.tvRate));
        assertEquals("平安银行000001", a.actionBar.getTitle().toString());
    }

    @Test
    public void theStockSwitchedToStaysWhenTheScreenIsRebuilt() throws Exception {
        backend.put(REAL, "getStockMinTime", QUOTES);
        // The controller is kept, not only the activity, so the same screen can be recreated
        // below.
        ActivityController<StockActivity> c = Robolectric.buildActivity(StockActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), StockActivity.class).putExtra("stockName", "浦发银行")
                .putExtra("fullcode", "sh600000").putExtra("listFullcode", new String[] { "sh600000", "sz000001" })
                .putExtra("locationFullcode", 0)).setup();
        c.get().findViewById(R.id.btnNext).performClick();
        waitFor(c.get(), R.id.tvPrice, "9.80");
        // As a rotation rebuilds it.
        c.recreate();
        // After the rebuild the screen still shows sz000001, not the sh600000 of the intent's
        // fullcode and locationFullcode 0. So the switched position survives recreation.
        waitFor(c.get(), R.id.tvPrice, "9.80");
        assertEquals("平安银行000001", c.get().actionBar.getTitle().toString());
    }

    @Test
    public void failedLoadOffersRetry() throws Exception {
        // No getStockMinTime reply is registered yet, so the first load fails.
        StockActivity a = open(new Intent().putExtra("stockName", "停牌股").putExtra("fullcode", "sz000002")
                .putExtra("isArrow", false));
        // The dialog field stays null until the failure is handled, so the loop checks for null
        // before isShowing.
        for (int i = 0; i < 50 && (a.refreshDialog == null || !a.refreshDialog.isShowing()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.refreshDialog.isShowing());
        // A stock that has not traded has no price: the screen shows dashes.
        backend.put(REAL, "getStockMinTime", "{\"sz000002\":{\"jc\":\"停牌股\",\"zjcj\":0,\"zrsp\":8}}");
        // The OK button's id comes from the http module's R, not the app's.
        a.refreshDialog.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // A zjcj of 0 shows as dashes. The rate shows 0.00% even with zrsp 8, instead of a
        // negative rate.
        waitFor(a, R.id.tvPrice, "----");
        assertEquals("0.00%", text(a, R.id.tvRate));
        // Opened with isArrow false and no list, the screen hides the next button.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void minutePageShowsTheBookFromTheSameQuote() throws Exception {
        // Only level-1 prices and volumes are given, plus an mcjg2 of 0. The views below show
        // mrjg1/mrsl1 on the buy side and mcjg1 on the sell side.
        backend.put(REAL, "getStockMinTime", "{\"isRun\":false,\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\","
                + "\"zjcj\":10.5,\"zrsp\":10,\"jrkp\":10.1,\"mrjg1\":10.49,\"mrsl1\":12345,\"mcjg1\":10.51,\"mcsl1\":300,"
                + "\"mcjg2\":0}}");
        StockActivity a = open(new Intent().putExtra("stockName", "浦发银行").putExtra("fullcode", "sh600000")
                .putExtra("isArrow", false));
        waitFor(a, R.id.tvZjcj, "10.50");
        assertEquals("10.49", text(a, R.id.tvB1Price));
        // 12345 shares becomes 123.
        assertEquals("123", text(a, R.id.tvB1Volume)); // lots of a hundred shares
        assertEquals("10.51", text(a, R.id.tvS1Price));
        // An empty second ask level shows nothing.
        assertEquals("", text(a, R.id.tvS2Price));
    }

    @Test
    public void klinePageLoadsTheDayBarsAndSwitchesToAdjustedPrices() throws Exception {
        // Builds 25 rows, dated 20240101 to 20240125. The close, the fifth field, is 12 for days 1
        // to 20 and 10 for days 21 to 25.
        StringBuilder bars = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            bars.append(20240100 + i).append(",10,11,9,").append(i <= 20 ? "12" : "10").append(",100;");
        }
        // Ten yuan of dividend per ten shares, paid before the 21st.
        backend.put(KLINE, "findDateKlineBybAnda", "{\"fdm\":\"sh600000\",\"kline\":\"" + bars
                + "2024xx,1,1,1,1,1;\",\"xd\":[{\"fdm\":\"sh600000\",\"fenHong\":10,\"stockDate\":20240121}]}");
        // The row with the non-numeric date must not count as a bar, or MA5 would not come out as
        // 10.00.
        StockActivity a = open(new Intent().putExtra("stockName", "浦发银行").putExtra("fullcode", "sh600000")
                .putExtra("isArrow", false));
        // The K-line request only goes out once its tab is opened, so no reply exists before this
        // click.
        a.findViewById(R.id.tabKline).performClick();
        // The shown price is the last bar's close, 10.
        waitFor(a, R.id.tvRealprice, "10.00");
        Backend.Request sent = first(backend, "findDateKlineBybAnda");
        // Day bars are asked with xd "xd" and a count of 80.
        assertEquals("xd", sent.params.get("xd"));
        assertEquals("80", sent.params.get("num"));
        // Five closes of 12, 12, 12, 12 ... the last five are all 10: MA5 10, MA10 11.
        assertEquals("10.00", text(a, R.id.tvM5));
        // The ten closes to the 25th are five 12s and five 10s, so (5 x 12 + 5 x 10) / 10 = 11.00.
        assertEquals("11.00", text(a, R.id.tvM10));

        a.findViewById(R.id.btnFuQuan).performClick();
        // A single idle suffices, and nothing waits on a new reply, so the switch re-runs the
        // averages on the bars already held.
        idle();
        assertEquals("已复权", text(a, R.id.btnFuQuan));
        // Closes before the 21st lose the one yuan of dividend: MA10 (5 x 11 + 5 x 10) / 10.
        assertEquals("10.50", text(a, R.id.tvM10));
        // MA5 stays 10.00 because the last five bars fall on or after the ex-date of the 21st and
        // are not adjusted.
        assertEquals("10.00", text(a, R.id.tvM5));
    }

    @Test
    public void f10NewsPageListsTheNewsAndOpensOne() throws Exception {
        // The second item has no newsTime and no fullcode. The details screen must still show it.
        backend.put(COMPANY, "getStockNews", "{\"list\":[{\"newsTitle\":\"年报发布\",\"newsContent\":\"净利润增长\","
                + "\"newsTime\":\"2024-03-01\",\"stockName\":\"浦发银行\",\"fullcode\":\"sh600000\"},"
                + "{\"newsTitle\":\"分红方案\",\"newsContent\":\"每十股派三元\",\"stockName\":\"浦发银行\"}]}");
        StockActivity a = open(new Intent().putExtra("stockName", "浦发银行").putExtra("fullcode", "sh600000")
                .putExtra("isArrow", false));
        a.findViewById(R.id.tabF10).performClick();
        ListView list = null;
        // The loop waits for four rows, a header, two news and a footer, not just for the list to
        // exist.
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getCount() < 4); i++) {
            idle();
            list = (ListView) a.findViewById(android.R.id.list);
        }
        assertEquals("sh600000", first(backend, "getStockNews").params.get("fullcode"));
        // The list's first row is its pull-to-refresh header, then the two news and the footer.
        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(F10DetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details screen is built from the started intent, so it sees exactly the extras the
        // list passed.
        F10DetailsActivity details = Robolectric.buildActivity(F10DetailsActivity.class, started).setup().get();
        assertEquals("分红方案", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("每十股派三元", ((TextView) details.findViewById(R.id.tvContent)).getText().toString());
        details.findViewById(R.id.btnPrev).performClick();
        // Prev steps back to the first item, so the list and the clicked index travel in the
        // intent, not only the one clicked item.
        assertEquals("年报发布", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        // At index 0 the prev button is disabled.
        assertTrue(!details.findViewById(R.id.btnPrev).isEnabled());
    }

    @Test
    public void f10MembersPageListsAnExecutiveWithoutAnOfficeDate() throws Exception {
        // The second member has no officeDate.
        backend.put(COMPANY, "getStockMember", "{\"list\":[{\"name\":\"张三\",\"post\":\"董事长\","
                + "\"officeDate\":\"2010-05-01\"},{\"name\":\"李四\",\"post\":\"总经理\"}]}");
        StockActivity a = open(new Intent().putExtra("stockName", "浦发银行").putExtra("fullcode", "sh600000")
                .putExtra("isArrow", false));
        a.findViewById(R.id.tabF10).performClick();
        idle();
        ((ViewPager) a.findViewById(R.id.viewPagerF10)).setCurrentItem(7);
        ListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getCount() < 2); i++) {
            idle();
            list = (ListView) a.findViewById(R.id.lvMember);
        }
        // The date's dashes are shown as dots.
        assertEquals("2010.05.01", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv3)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        // A missing officeDate shows as empty text.
        assertEquals("", ((TextView) row.findViewById(R.id.tv3)).getText().toString());
    }
}

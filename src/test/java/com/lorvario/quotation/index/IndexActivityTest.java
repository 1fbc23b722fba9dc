/*
 * Opens IndexActivity the way other screens do and checks its header quote, its hot lists and its
 * minute page against canned replies from a local Backend. The minute page's video button leads to
 * IndexDanMuActivity, which loads the bullet comments. Replies arrive on background threads, so
 * every check polls while running the main looper, and idleFor also moves the clock forward so
 * delayed loads start. Several tests take the minute page down and put it back, or pause and
 * resume the screen, before its load finishes; they check that the data still arrives.
 */
package com.lorvario.quotation.index;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.MainApplication;

import com.lorvario.R;
import com.lorvario.http.model.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.Backend;

import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The index screen, opened as the search results and QuoteLauncher open it: its quote, the hot lists, and the minute
 * page whose bullet comments replay on the danmaku screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    /**
     * Prefix for the quote service; getIndexMinTime and getIndexHotList are both stubbed under it.
     */
    private static final String REAL = "/stock.service.example";
    /**
     * The endpoint that getDanMuList is served from.
     */
    private static final String DANMU = "/danmaku.service.example/danmu.do";
    /**
     * A fresh server per test, started in setUp and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        // The bullet-comment feed: a closed port on this machine.
        System.setProperty("lorvario.danmaku", "127.0.0.1:9");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        // Both properties are cleared, so later tests do not use this test's addresses.
        System.clearProperty("lorvario.danmaku");
        backend.stop();
    }

    /**
     * Sets the class on the caller's intent, so tests pass only the action and extras.
     */
    private IndexActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), IndexActivity.class);
        return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the view through the window's decor view and polls up to 50 times at 100 ms, running
     * the main looper each round; it then asserts the final text.
     */
    private static void waitFor(IndexActivity a, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.equals(text(a.getWindow().getDecorView(), id)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(a.getWindow().getDecorView(), id));
    }

    @Test
    public void showsIndexQuoteAndHotLists() throws Exception {
        // Rate from price and previous close: (9999 - 10100) / 10100 = -1.00%; the price is shown
        // with two decimals, 9999.00.
        backend.put(REAL, "getIndexMinTime", "{\"sz399001\":{\"jc\":\"深证成指\",\"zjcj\":9999,\"zrsp\":10100,\"cjsl\":5}}");
        backend.put(REAL, "getIndexHotList", "{\"isRun\":false,"
                + "\"maxList_hzarate\":[{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":11,\"rate\":10},"
                + "{\"fdm\":\"sz000001\",\"jc\":\"平安银行\",\"zjcj\":9.8,\"rate\":9.5}],"
                + "\"maxList_hzarate5m\":[{\"fdm\":\"sh600036\",\"jc\":\"招商银行\",\"zjcj\":20,\"rate5m\":1.5}],"
                + "\"maxList_bkrate\":[{\"fdm\":\"bk0475\",\"jc\":\"银行\",\"rate\":2.5,\"ljc\":\"浦发银行\"}]}");
        // backInt 0 is passed the way the search results pass it.
        IndexActivity a = open(new Intent().putExtra("backInt", 0).putExtra("fullcode", "sz399001")
                .putExtra("stockName", "深证成指"));
        waitFor(a, R.id.tvPrice, "9999.00");
        assertEquals("-1.00%", text(a.getWindow().getDecorView(), R.id.tvRate));
        // The title is the name followed by the code without its market prefix.
        assertEquals("深证成指399001", a.actionBar.getTitle().toString());

        ViewGroup rate = (ViewGroup) a.findViewById(R.id.llRateRank);
        // The hot lists load separately from the quote, so the test waits for the first row to
        // fill.
        for (int i = 0; i < 50 && text(rate.getChildAt(0), R.id.tvName).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("浦发银行", text(rate.getChildAt(0), R.id.tvName));
        // The rate field is already a percentage: 10 is shown as 10.00%.
        assertEquals("10.00%", text(rate.getChildAt(0), R.id.tvRate));
        assertEquals("平安银行", text(rate.getChildAt(1), R.id.tvName));
        // Only two rows came back: the other rows stay empty.
        assertEquals("", text(rate.getChildAt(2), R.id.tvName));
        ViewGroup speed = (ViewGroup) a.findViewById(R.id.llSpeedRank);
        // The speed list shows rate5m: 1.5 becomes 1.50%.
        assertEquals("1.50%", text(speed.getChildAt(0), R.id.tvRate));

        ((ViewGroup) a.findViewById(R.id.llPlate)).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlateDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A plate row passes its fdm as the plate id and its jc as the name.
        assertEquals("bk0475", next.getStringExtra("plateId"));
        assertEquals("银行", next.getStringExtra("plateName"));
    }

    @Test
    public void withoutCodeOpensShanghaiIndex() throws Exception {
        // No fullcode extra: the screen falls back to the Shanghai index, sh000001.
        backend.put(REAL, "getIndexMinTime", "{\"sh000001\":{\"zjcj\":3000,\"zrsp\":3000,\"cjsl\":5}}");
        IndexActivity a = open(new Intent(Intent.ACTION_VIEW));
        waitFor(a, R.id.tvPrice, "3000.00");
        Backend.Request r = null;
        // Keeps the last getIndexMinTime request, the one this screen made.
        for (Backend.Request q : backend.requests()) {
            if ("getIndexMinTime".equals(q.params.get("method"))) {
                r = q;
            }
        }
        assertEquals("sh000001", r.params.get("code"));
        // The default index is requested with market sh01.
        assertEquals("sh01", r.params.get("market"));
        assertEquals("上证指数000001", a.actionBar.getTitle().toString());
    }

    @Test
    public void minutePageShowsTheBreadthAndItsCommentsReplay() throws Exception {
        // Rate (3030 - 3000) / 3000 = 1.00%; turn 250000000 is shown in units of 亿 (10^8) as
        // 2.50亿; rise and ping are sent as strings.
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"down\":\"300\",\"rise\":\"1200\",\"ping\":\"80\","
                + "\"sh000001\":{\"fdm\":\"sh000001\",\"jc\":\"上证指数\",\"zjcj\":3030,\"zrsp\":3000,\"cjsl\":9000,\"turn\":250000000},"
                + "\"min_sh000001\":\"3010,100,301000,931;3030,200,604000,932;\"}");
        IndexActivity a = open(new Intent().putExtra("fullcode", "sh000001").putExtra("stockName", "上证指数"));
        a.findViewById(R.id.tabMinute).performClick();
        // idleFor also moves the looper clock 100 ms, so loads the page posts with a delay can
        // run.
        for (int i = 0; i < 50 && !"3030.00".equals(text(a.getWindow().getDecorView(), R.id.tvZjcj)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        android.view.View page = a.findViewById(R.id.flContent);
        assertEquals("3030.00", text(page, R.id.tvZjcj));
        assertEquals("1.00%", text(page, R.id.tvRate));
        assertEquals("1200", text(page, R.id.index_txt_up));
        assertEquals("300", text(page, R.id.index_txt_down));
        assertEquals("2.50亿", text(page, R.id.index_txt_cjje));

        a.findViewById(R.id.btnVideo).performClick();
        Intent replay = shadowOf(a).getNextStartedActivity();
        assertEquals(IndexDanMuActivity.class.getName(), replay.getComponent().getClassName());
        // The replay screen gets the market code sh01, not the full code.
        assertEquals("sh01", replay.getStringExtra("macode"));

        backend.put(DANMU, "getDanMuList", "{\"success\":true,\"pageSize\":20,\"list\":["
                + "{\"msgId\":\"7\",\"name\":\"老王\",\"say\":\"要涨了\",\"time\":\"10:30\"},"
                + "{\"msgId\":\"6\",\"name\":\"小李\",\"say\":\"稳住\",\"time\":\"10:01\"}],\"playList\":[]}");
        // Built from the intent the button started, as the system would.
        IndexDanMuActivity replayScreen = Robolectric.buildActivity(IndexDanMuActivity.class, replay).setup().get();
        for (int i = 0; i < 50 && replayScreen.adapter.getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, replayScreen.adapter.getCount());
        // A null convertView makes the adapter build a fresh row for the first comment.
        android.view.View row = replayScreen.adapter.getView(0, null, null);
        assertEquals("老王", text(row, R.id.tvName));
        assertEquals("要涨了", text(row, R.id.tvContent));
        Backend.Request asked = last(backend, "getDanMuList");
        // The comment list is asked for the full code and the current user, 42.
        assertEquals("sh000001", asked.params.get("fullcode"));
        assertEquals("42", asked.params.get("userId"));
    }

    @Test
    public void minutePageShownAgainShowsTheNewQuote() throws Exception {
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"sh000001\":{\"fdm\":\"sh000001\",\"zjcj\":3030,\"zrsp\":3000}}");
        IndexActivity a = open(new Intent().putExtra("fullcode", "sh000001").putExtra("stockName", "上证指数"));
        a.findViewById(R.id.tabMinute).performClick();
        // Lets the delayed first load run before the page is taken down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(a, R.id.tvZjcj, "3030.00");
        // The page's view is taken down and built again (its kept root view comes back), then it reloads.
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"sh000001\":{\"fdm\":\"sh000001\",\"zjcj\":3060,\"zrsp\":3000}}");
        android.support.v4.app.Fragment page = a.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // commitNow runs each change at once, so the view is torn down and built again before the
        // second reply is checked.
        a.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 3060.00 shows the page loaded again after being attached again.
        waitFor(a, R.id.tvZjcj, "3060.00");
    }

    @Test
    public void minutePageShownAgainStillTogglesItsComments() throws Exception {
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"sh000001\":{\"fdm\":\"sh000001\",\"zjcj\":3030,\"zrsp\":3000}}");
        IndexActivity a = open(new Intent().putExtra("fullcode", "sh000001").putExtra("stockName", "上证指数"));
        a.findViewById(R.id.tabMinute).performClick();
        android.support.v4.app.Fragment page = a.getSupportFragmentManager().findFragmentById(R.id.flContent);
        a.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        a.findViewById(R.id.btnOpen).performClick();
        // After the view is rebuilt, one tap on the comments button still switches its label to
        // off.
        assertEquals("弹幕: 关", text(a.getWindow().getDecorView(), R.id.btnOpen));
    }

    @Test
    public void minutePageLeftAtOnceLoadsWhenBack() throws Exception {
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"sh000001\":{\"fdm\":\"sh000001\",\"zjcj\":3030,\"zrsp\":3000}}");
        // The controller is kept so the screen's lifecycle can be driven afterwards.
        ActivityController<IndexActivity> screen = Robolectric.buildActivity(IndexActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("fullcode", "sh000001")).setup();
        screen.get().findViewById(R.id.tabMinute).performClick();
        // Leaving and returning before any looper time passes: the load must still happen after
        // resume.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(screen.get(), R.id.tvZjcj, "3030.00");
    }

    @Test
    @Config(qualifiers = "land")
    public void landMinutePageShowsThePreviousCloseVolumeAndAmount() throws Exception {
        // In landscape the quote comes under the s_ key and carries the open, high, low, volume
        // and amount.
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"s_sh000001\":{\"fdm\":\"sh000001\",\"zjcj\":3030,"
                + "\"zrsp\":3000,\"jrkp\":3010,\"zgcj\":3050,\"zdcj\":2990,\"cjsl\":9000,\"cjje\":250000000}}");
        IndexActivity a = open(new Intent().putExtra("fullcode", "sh000001").putExtra("stockName", "上证指数"));
        a.findViewById(R.id.tabMinute).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(a, R.id.tvZjcj, "3030.00");
        assertEquals("2990.00", text(a.getWindow().getDecorView(), R.id.tvZdcj));
        assertEquals("3000.00", text(a.getWindow().getDecorView(), R.id.tvZrsp));
        // The volume is shown with two decimals as 9000.00, and the amount 250000000 as 2.50亿.
        assertEquals("9000.00", text(a.getWindow().getDecorView(), R.id.tvCjsl));
        assertEquals("2.50亿", text(a.getWindow().getDecorView(), R.id.tvCjje));
    }

    @Test
    @Config(qualifiers = "land")
    public void landMinutePageLeftWhileLoadingLoadsWhenBack() throws Exception {
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"s_sh000001\":{\"fdm\":\"sh000001\",\"zjcj\":3030,\"zrsp\":3000,\"zdcj\":3000}}");
        ActivityController<IndexActivity> screen = Robolectric.buildActivity(IndexActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("fullcode", "sh000001")).setup();
        screen.get().findViewById(R.id.tabMinute).performClick();
        // The first load has started when the screen is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.pause().resume();
        waitFor(screen.get(), R.id.tvZjcj, "3030.00");
    }

    @Test
    public void commentsReplayLeftAtOnceLoadsWhenBack() throws Exception {
        backend.put(REAL, "getIndexMinTime", "{\"isRun\":false,\"sh000001\":{\"fdm\":\"sh000001\",\"zjcj\":3030,\"zrsp\":3000},"
                + "\"min_sh000001\":\"3010,100,301000,931;3030,200,604000,932;\"}");
        backend.put(DANMU, "getDanMuList", "{\"success\":true,\"pageSize\":20,\"list\":["
                + "{\"msgId\":\"7\",\"name\":\"老王\",\"say\":\"要涨了\",\"time\":\"10:30\"},"
                + "{\"msgId\":\"6\",\"name\":\"小李\",\"say\":\"稳住\",\"time\":\"10:01\"}],\"playList\":[]}");
        // As the minute page's video button opens it; the user leaves and comes back before the first load.
        ActivityController<IndexDanMuActivity> screen = Robolectric.buildActivity(IndexDanMuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexDanMuActivity.class).putExtra("fullcode", "sh000001")
                        .putExtra("stockName", "上证指数").putExtra("macode", "sh01")).setup();
        // Paused and resumed before the first comment load has run.
        screen.pause().resume();
        IndexDanMuActivity replay = screen.get();
        for (int i = 0; i < 50 && replay.adapter.getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, replay.adapter.getCount());
    }
}

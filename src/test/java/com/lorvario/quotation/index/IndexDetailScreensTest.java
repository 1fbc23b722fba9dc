/*
 * Drives the index screens against a local Backend: each test stores canned JSON answers by path
 * and method, opens a screen with the extras its caller would give, and waits on the main looper
 * until the answer is drawn. It then checks the views and the parameters of the request the screen
 * sent. setUp points the app at the Backend and the bullet-comment feed through system properties
 * and signs in user 42; tearDown clears both properties and stops the Backend.
 */
package com.lorvario.quotation.index;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.quotation.stock.StockActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens an index leads to: a market rank list (from the hot page), the index's figures (from the minute page's
 * bottom bar), a bullet comment to send (from the minute page) and a broadcast item (from the broadcast page).
 */
@RunWith(RobolectricTestRunner.class)
public class IndexDetailScreensTest {
    /**
     * Path under which the Backend answers the quote methods; every canned answer for getRankList,
     * getIndexDetail and getIndexMinTime is stored here.
     */
    private static final String REAL = "/stock.service.example";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any screen is built, so the screens' requests go to the Backend started
        // above.
        System.setProperty("lorvario.backend", backend.baseUrl());
        // The bullet-comment feed: a closed port on this machine.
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
     * Fills in the intent's component and runs the screen through setup (create, start, resume,
     * visible), so its views exist and its first load has started when it returns.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls up to 50 times at 100 ms, about five seconds, and idles the main looper after each
     * sleep so answers posted from background work get drawn; the final assertion fails the test
     * with a clear message if the condition still does not hold.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such child.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rankListShowsTheRanksSortsAndOpensAStock() throws Exception {
        // Two rows in descending rise order; the second row's rate of 9.5 is expected to show as
        // 9.50 below.
        backend.put(REAL, "getRankList", "{\"isRun\":false,\"maxList\":["
                + "{\"fdm\":\"sh600000\",\"dm\":\"600000\",\"jc\":\"浦发银行\",\"zjcj\":11,\"rate\":10},"
                + "{\"fdm\":\"sz000001\",\"dm\":\"000001\",\"jc\":\"平安银行\",\"zjcj\":9.8,\"rate\":9.5}]}");
        // As the hot page's "more" of the rise ranking opens it.
        VsHsRankListActivity a = open(VsHsRankListActivity.class, new Intent()
                .putExtra("changeRateType", IndexHotType.HZA_RANK.changeType())
                .putExtra("field", IndexHotType.HZA_RANK.field()));
        // The rank table is split into two lists, names on the left and figures on the right, and
        // both are read by the same row index.
        ListView names = (ListView) a.findViewById(R.id.llLeft);
        ListView figures = (ListView) a.findViewById(R.id.llRight);
        // Rows arrive asynchronously, so asserting before this wait would see an empty adapter.
        waitUntil(() -> names.getAdapter().getCount() == 2);
        assertEquals("沪深A股排名", a.actionBar.getTitle().toString());
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("平安银行", text(names.getAdapter().getView(1, null, names), R.id.tvName));
        assertEquals("9.50", text(figures.getAdapter().getView(1, null, figures), R.id.tvRate));
        // The first page asks for rows 1 to 30 in descending order, with the type and field that
        // the extras carried.
        Backend.Request asked = last(backend, "getRankList");
        assertEquals("hza", asked.params.get("changeRateType"));
        assertEquals("rate", asked.params.get("field"));
        assertEquals("desc", asked.params.get("sort"));
        assertEquals("1", asked.params.get("startNum"));
        assertEquals("30", asked.params.get("endNum"));

        // The rise column's title turns the order round; the rows are tapped once that answer shows.
        backend.put(REAL, "getRankList", "{\"isRun\":false,\"maxList\":["
                + "{\"fdm\":\"sz000001\",\"dm\":\"000001\",\"jc\":\"平安银行\",\"zjcj\":9.8,\"rate\":9.5},"
                + "{\"fdm\":\"sh600000\",\"dm\":\"600000\",\"jc\":\"浦发银行\",\"zjcj\":11,\"rate\":10}]}");
        // Tapping the rise header turns desc into asc and reloads. The Backend already holds the
        // reversed answer, so a change in the first row's name shows the new answer is on screen.
        a.findViewById(R.id.rlRate).performClick();
        waitUntil(() -> names.getAdapter().getCount() == 2
                && "平安银行".equals(text(names.getAdapter().getView(0, null, names), R.id.tvName)));
        assertEquals("asc", last(backend, "getRankList").params.get("sort"));

        // Taps the second row after the reversal; the intent carries every row's full code in the
        // order shown, plus the tapped position 1 in that list.
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sh600000", next.getStringExtra("fullcode"));
        assertArrayEquals(new String[] { "sz000001", "sh600000" }, next.getStringArrayExtra("listFullcode"));
        assertEquals(1, next.getIntExtra("locationFullcode", -1));
    }

    @Test
    public void rankListWithoutExtrasAsksAgainForTheFirstRowsAndOpensOne() throws Exception {
        // The first answer has no rows; coming back to the screen asks for rows 1 to 30 again.
        backend.put(REAL, "getRankList", "{\"isRun\":false}");
        // Built by hand rather than through open, because the controller is needed later to pause
        // and resume the screen.
        ActivityController<VsHsRankListActivity> screen = Robolectric.buildActivity(
                VsHsRankListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VsHsRankListActivity.class)).setup();
        VsHsRankListActivity a = screen.get();
        // Waits on the screen's loading flag, since an answer without maxList leaves no rows to
        // wait for.
        waitUntil(() -> !a.loading);
        backend.put(REAL, "getRankList", "{\"isRun\":false,\"maxList\":["
                + "{\"fdm\":\"sh600000\",\"dm\":\"600000\",\"jc\":\"浦发银行\",\"zjcj\":11,\"rate\":10}]}");
        // Pausing and resuming makes the screen ask again, and it still asks for the first page,
        // rows 1 to 30.
        screen.pause().resume();
        ListView names = (ListView) a.findViewById(R.id.llLeft);
        waitUntil(() -> !a.loading && names.getAdapter().getCount() == 1);
        assertEquals("1", last(backend, "getRankList").params.get("startNum"));
        assertEquals("30", last(backend, "getRankList").params.get("endNum"));

        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        assertEquals("sh600000", shadowOf(a).getNextStartedActivity().getStringExtra("fullcode"));
    }

    @Test
    public void detailShowsTheIndexFigures() throws Exception {
        // A price of 3030 against a previous close of 3000 gives a change of 30.00 and 30/3000 =
        // 1.00%; the range 3050 − 3000 over 3000 gives 1.666…%, shown as 1.67%.
        backend.put(REAL, "getIndexDetail", "{\"isRun\":false,\"s_sh000001\":{\"fdm\":\"sh000001\",\"jc\":\"上证指数\","
                + "\"zjcj\":3030,\"zrsp\":3000,\"jrkp\":3010,\"zgcj\":3050,\"zdcj\":3000,\"cjsl\":9000},"
                + "\"mvh\":{\"tolVal\":123456,\"currVal\":100000,\"aveVal\":12.5,\"avePorf\":15.5}}");
        // As the minute page's bottom bar opens it.
        IndexDetailActivity a = open(IndexDetailActivity.class, new Intent().putExtra("fullcode", "sh000001")
                .putExtra("stockName", "上证指数"));
        View root = a.getWindow().getDecorView();
        // Waits on the price field, which is filled only once the answer has arrived.
        waitUntil(() -> "3030.00".equals(text(root, R.id.tvPrice)));
        assertEquals("上证指数明细", a.actionBar.getTitle().toString());
        assertEquals("3030.00", text(root, R.id.tvPrice));
        assertEquals("30.00", text(root, R.id.tvAmt));
        assertEquals("1.00%", text(root, R.id.tvRate));
        assertEquals("3050.00", text(root, R.id.tvMax));
        assertEquals("1.67%", text(root, R.id.tvAmp));
        assertEquals("3010.00", text(root, R.id.tvOpen));
        assertEquals("3000.00", text(root, R.id.tvYesterday));
        // tolVal 123456 is expected as 12.35亿, that is 123456 divided by 10000 and rounded to two
        // places.
        assertEquals("12.35亿", text(root, R.id.tvZSZ));
        assertEquals("15.50", text(root, R.id.tvAgerageSYL));
        // The request key is the full code with an s_ prefix, the same key under which the answer
        // carries the figures.
        assertEquals("s_sh000001", last(backend, "getIndexDetail").params.get("stockKey"));
    }

    @Test
    public void bulletCommentIsHandedBackWithinFifteenCharacters() throws Exception {
        // As the minute pages open it (no extras).
        IndexDanMuSendActivity a = open(IndexDanMuSendActivity.class, new Intent());
        View send = a.findViewById(R.id.tvSend);
        // An empty text is refused with a toast, and the screen stays open.
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        EditText say = (EditText) a.findViewById(R.id.edSay);
        // Eighteen characters, over the limit of fifteen, so send is refused again.
        say.setText("今天大盘一定会涨停板的吧大家说是不是");
        // Real time passes before each later press of send; both repeat presses keep this pause.
        Thread.sleep(600);
        send.performClick();
        assertEquals("输入内容超过15个中文字符(30个英文字符)!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        say.setText("要涨了");
        // Three characters typed leave 15 − 3 = 12, and the counter is updated at once, without
        // idling the looper.
        assertEquals("剩余字数:12/15", text(a.getWindow().getDecorView(), R.id.tvNum));
        Thread.sleep(600);
        send.performClick();
        assertTrue(a.isFinishing());
        assertEquals(819, shadowOf(a).getResultCode());
        assertEquals("要涨了", shadowOf(a).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void cancellingABulletCommentTellsTheCaller() {
        IndexDanMuSendActivity a = open(IndexDanMuSendActivity.class, new Intent());
        // Cancel finishes with code 546, which differs from the 819 that a sent comment returns,
        // so the caller can tell the two apart.
        a.findViewById(R.id.tvCancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(546, shadowOf(a).getResultCode());
    }

    @Test
    public void broadcastItemOpensItsDetailAndPagesBack() throws Exception {
        // A minute quote for the index screen itself, and two articles under the news path for its
        // broadcast tab.
        backend.put(REAL, "getIndexMinTime", "{\"sh000001\":{\"jc\":\"上证指数\",\"zjcj\":3000,\"zrsp\":3000,\"cjsl\":5}}");
        backend.put("/www.service.example/tjr/component/newsPaperOpp.do", "getArticleListByPaperId", "{\"pList\":["
                + "{\"paperRelArticleId\":11,\"articleTitle\":\"早盘播报\",\"articleContent\":\"沪指高开\"},"
                + "{\"paperRelArticleId\":12,\"articleTitle\":\"午间播报\",\"articleContent\":\"沪指翻红\"}]}");
        IndexActivity index = open(IndexActivity.class, new Intent().putExtra("fullcode", "sh000001")
                .putExtra("stockName", "上证指数"));
        // Switching to the broadcast tab starts the article request.
        index.findViewById(R.id.tabBroadcast).performClick();
        ListView list = ((PullToRefreshListViewAutoLoadMore) index.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        // More than three rows are waited for although only two articles were given, so the list
        // holds rows besides the articles.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        assertEquals("206", last(backend, "getArticleListByPaperId").params.get("paperId"));
        // Position 2 opens the second article, as the detail's title below shows.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals(IndexSharesDetailsActivity.class.getName(), detail.getComponent().getClassName());

        // The detail is opened with exactly the intent that the list built.
        IndexSharesDetailsActivity a = open(IndexSharesDetailsActivity.class, detail);
        View root = a.getWindow().getDecorView();
        assertEquals("午间播报", text(root, R.id.tvTitle));
        assertEquals("沪指翻红", text(root, R.id.tvContent));
        // Prev steps back to the first article, and since there is no earlier one the button is
        // then disabled.
        a.findViewById(R.id.btnPrev).performClick();
        assertEquals("早盘播报", text(root, R.id.tvTitle));
        assertFalse(a.findViewById(R.id.btnPrev).isEnabled());
    }
}

/*
 * Runs the circle prize grid and its exchange history against a local fake backend, with user 42
 * as the current user and the app pointed at the backend through the lorvario.backend property.
 * The prize screen loads its list with findGiftList, shows an exchange button only on prizes with
 * stock left, exchanges through giftExChange.do and then reloads the list. The history screen
 * pages backwards through findExChangeGiftList, keying each next page on its last row. Replies are
 * swapped on the backend between steps, so each reload sees the state the test wants. A missing
 * circle number closes the prize screen at once.
 */
package com.lorvario.circle.gift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle prizes and their history, opened as the circle home page opens them ("circleNum", "syjf"). */
@RunWith(RobolectricTestRunner.class)
public class CircleGiftActivityTest {
    /**
     * One servlet serves both the prize list and the history; put tells them apart by the method
     * name it is given.
     */
    private static final String GIFT_VIEW = "/circle.service.example/tjrcircle/giftView.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Polls up to 50 rounds, each sleeping 100 ms of real time and then advancing the main looper
     * 100 ms, so both background replies and posted UI work get a chance to land. It never fails
     * by itself: callers assert after it returns.
     */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Reads a TextView's text under any root, whether the window's decor view or a row built by an
     * adapter.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPrizesExchangesAndOpensHistory() throws Exception {
        backend.put(GIFT_VIEW, "findGiftList", "{\"giftList\":["
                + "{\"giftNo\":\"g1\",\"name\":\"充电宝\",\"jf\":\"100\",\"count\":1},"
                + "{\"giftNo\":\"g2\",\"name\":\"水杯\",\"jf\":\"50\",\"count\":0}]}");
        backend.put("/circle.service.example/tjrcircle/giftExChange.do", "exChangeGift", "{\"success\":true,\"msg\":\"兑换成功\"}");
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        // syjf is passed along with circleNum as the home page does.
        b.putDouble("syjf", 40.5);
        final CircleGiftActivity a = Robolectric.buildActivity(CircleGiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleGiftActivity.class).putExtras(b)).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.gvList);
        // The grid fills only after the reply is parsed on the main thread, so the test waits for
        // both prizes.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // The first prize still has count 1, so the header offers a chance to claim.
        assertEquals("您有领奖机会", text(a.getWindow().getDecorView(), R.id.tvIsShow));
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("充电宝", text(first, R.id.tvGiftName));
        // Only the prize with stock left shows its exchange button; the cup, with count 0, has it
        // hidden.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvExchange).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvExchange).getVisibility());
        assertEquals("1001", first(backend, "findGiftList").params.get("circleNum"));

        // 兑换 takes the last prize; the reloaded list has none left.
        backend.put(GIFT_VIEW, "findGiftList", "{\"giftList\":[{\"giftNo\":\"g1\",\"name\":\"充电宝\",\"count\":0}]}");
        // The reply was swapped before the click, so the reload that follows the exchange sees the
        // power bank at count 0.
        first.findViewById(R.id.tvExchange).performClick();
        // Waits for both the success toast and the reloaded one-row list, since either can land
        // first.
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getCount() == 1);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("g1", first(backend, "exChangeGift").params.get("giftNo"));
        // With no stock left anywhere, the header turns to no chance to claim.
        assertEquals("暂无领奖机会", text(a.getWindow().getDecorView(), R.id.tvIsShow));

        // The history entry starts the history screen and hands it the same circle number.
        a.findViewById(R.id.lljfHis).performClick();
        Intent his = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleGiftHisActivity.class.getName(), his.getComponent().getClassName());
        assertEquals("1001", his.getStringExtra("circleNum"));
    }

    @Test
    public void noPrizeLeftSaysSo() throws Exception {
        // A list whose only prize has count 0 must leave the header saying there is nothing to
        // claim.
        backend.put(GIFT_VIEW, "findGiftList", "{\"giftList\":[{\"giftNo\":\"g2\",\"name\":\"水杯\",\"count\":0}]}");
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        final CircleGiftActivity a = Robolectric.buildActivity(CircleGiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleGiftActivity.class).putExtras(b)).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.gvList);
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals("暂无领奖机会", text(a.getWindow().getDecorView(), R.id.tvIsShow));
    }

    @Test
    public void historyPagesFromTheLastExchange() throws Exception {
        // First history page: two exchanges, newest first, so the cup with lotteryId 10 is the
        // last row.
        backend.put(GIFT_VIEW, "findExChangeGiftList", "{\"success\":true,\"pageSize\":20,\"exList\":["
                + "{\"lotteryId\":\"11\",\"giftDescr\":\"充电宝\",\"jf\":\"100\",\"createTime\":\"20261201\"},"
                + "{\"lotteryId\":\"10\",\"giftDescr\":\"水杯\",\"jf\":\"50\",\"createTime\":\"20261130\"}]}");
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        final CircleGiftHisActivity a = Robolectric.buildActivity(CircleGiftHisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleGiftHisActivity.class).putExtras(b)).setup().get();
        waitUntil(() -> a.adapter.getCount() == 2);
        // The first page is requested with updown 0.
        assertEquals("0", first(backend, "findExChangeGiftList").params.get("updown"));
        // listView is a pull-to-refresh wrapper; the inner ListView serves as the parent for
        // building a row.
        ListView list = (ListView) a.listView.getRefreshableView();
        assertEquals("水杯", text(a.adapter.getView(1, null, list), R.id.tvGiftDescr));

        // The next page is refused with a message, which must show as a toast without touching the
        // rows already shown.
        backend.put(GIFT_VIEW, "findExChangeGiftList", "{\"success\":false,\"msg\":\"没有更多了\"}");
        // Calls the load-more listener directly instead of scrolling to the list's end.
        new GiftHisLoadMoreListener(a).onLoadMore();
        waitUntil(() -> count(backend, "findExChangeGiftList") == 2 && "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request more = last(backend, "findExChangeGiftList");
        // The next page is keyed on the last row shown: lotteryId 10 and its createTime 20261130,
        // with updown 1 for older records.
        assertEquals("10", more.params.get("lotteryId"));
        assertEquals("20261130", more.params.get("time"));
        assertEquals("1", more.params.get("updown"));
        // The refused page leaves the two earlier rows in place.
        assertEquals(2, a.adapter.getCount());
    }

    @Test
    public void closesWithoutCircleNumber() {
        Bundle b = new Bundle();
        b.putDouble("syjf", 1);
        // Only create() runs, since the screen finishes inside onCreate before any later lifecycle
        // step.
        CircleGiftActivity a = Robolectric.buildActivity(CircleGiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleGiftActivity.class).putExtras(b)).create().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}

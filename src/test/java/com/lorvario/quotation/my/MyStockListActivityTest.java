/*
 * Runs the watchlist screen against a local Backend. The list is loaded for the signed-in user and
 * each stock is joined with its quote; tapping a row opens the stock screen. The add button brings
 * up the stock keyboard, whose picks are confirmed and then sent, and the title menu swaps between
 * my own list and my friends' lists. Each test waits by sleeping and idling the main looper until
 * the request or row it needs appears.
 */
package com.lorvario.quotation.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.http.model.User;
import com.lorvario.quotation.friend.FriendStockDetailsActivity;
import com.lorvario.quotation.stock.StockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watchlist screen, opened as the home screen's stock card opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyStockListActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses the stock keyboard's keys and gives its result list. */
    private static ListView type(Dialog keyboard, int... keys) {
        for (int key : keys)
            keyboard.findViewById(key).performClick();
        return (ListView) keyboard.findViewById(com.lorvario.keyboard.R.id.lvSreach);
    }

    @Test
    public void listsMyStocksWithTheirQuotes() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
        // Two stocks in the list but a quote for only the first, to check how a stock without a
        // quote is shown.
        backend.put("/user.service.example/tjruser/myStock.do", "viewMyStock", "{\"mystocks\":["
                + "{\"fullcode\":\"sh600000\",\"stockname\":\"浦发银行\"},{\"fullcode\":\"sz000002\",\"stockname\":\"万科A\"}]}");
        backend.put("/stock.service.example", "getStockQuotes", "{\"isRun\":false,"
                + "\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"rate\":5,\"val\":5}}");
        MyStockListActivity a = Robolectric.buildActivity(MyStockListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStockListActivity.class)).setup().get();
        assertEquals("我的自选股", a.tvTitle.getText().toString());
        ListView list = (ListView) a.findViewById(R.id.lvMyStock);
        // Waits up to five seconds for both rows to be drawn.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("浦发银行", text(first, R.id.tvJc));
        assertEquals("10.50", text(first, R.id.tvZjcj));
        // A rate of 5 shows with an explicit sign and two places: +5.00%.
        assertEquals("+5.00%", text(first, R.id.tvVal));
        // The server sent no quote for the second stock: it stays listed, with dashes.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("万科A", text(second, R.id.tvJc));
        assertEquals("----", text(second, R.id.tvZjcj));
        // The list is asked for with the signed-in user's id, 42.
        assertEquals("42", first(backend, "viewMyStock").params.get("userId"));

        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sh600000", next.getStringExtra("fullcode"));

        // 添加 opens the stock keyboard; a row shows code, name and pinyin, a pick is added by its full code
        backend.put("/user.service.example/tjruser/myStock.do", "addMyStock", "{\"success\":true}");
        // The add button shows the stock keyboard dialog, which is read back as the latest dialog.
        a.findViewById(R.id.btnAdd).performClick();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        ListView found = type(keyboard, com.lorvario.keyboard.R.id.btn600, com.lorvario.keyboard.R.id.btn5);
        // No Backend answer holds this stock, so the result comes from the keyboard itself.
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("sh600519 贵州茅台 gzmt", text(row, R.id.tvDm) + " " + text(row, R.id.tvJc) + " " + text(row, R.id.tvPy));
        // Picking the row asks for confirmation before anything is sent.
        found.performItemClick(row, 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("将贵州茅台(sh600519)加入自选股？", text(ask.getWindow().getDecorView(), com.lorvario.http.R.id.tvMessage));
        ask.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // The add request is sent in the background, so its arrival at the Backend is polled for.
        for (int i = 0; i < 50 && count(backend, "addMyStock") == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("sh600519", last(backend, "addMyStock").params.get("fullcode"));
        // a stock already in my stocks is not added again
        a.findViewById(R.id.btnAdd).performClick();
        // Picking a stock already on the list gives a toast and sends no request, so the add count
        // stays at 1.
        type(keyboard, com.lorvario.keyboard.R.id.btn600, com.lorvario.keyboard.R.id.btn0, com.lorvario.keyboard.R.id.btn0,
                com.lorvario.keyboard.R.id.btn0).performItemClick(null, 0, 0);
        assertEquals("已经是自选股,不需要再次添加", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(backend, "addMyStock"));
        // a second pick in the same visit is asked for and added by its own code
        a.findViewById(R.id.btnAdd).performClick();
        type(keyboard, com.lorvario.keyboard.R.id.btn600, com.lorvario.keyboard.R.id.btn0, com.lorvario.keyboard.R.id.btn3).performItemClick(null, 0, 0);
        ask = ShadowDialog.getLatestDialog();
        assertEquals("将招商银行(sh600036)加入自选股？", text(ask.getWindow().getDecorView(), com.lorvario.http.R.id.tvMessage));
        ask.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // The count reaching 2 shows that the refused duplicate did not block a later add.
        for (int i = 0; i < 50 && count(backend, "addMyStock") < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("sh600036", last(backend, "addMyStock").params.get("fullcode"));
    }

    @Test
    public void titleMenuSwitchesToMyFriendsStocks() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
        // An empty own list, so the switch below happens with nothing on my side.
        backend.put("/user.service.example/tjruser/myStock.do", "viewMyStock", "{\"mystocks\":[]}");
        backend.put("/www.service.example/tjr/user.do", "getFriendDomainList", "{\"list\":["
                + "{\"userId\":\"7\",\"name\":\"老王的组合\",\"msIndex\":1100.5,\"msRate\":2.5},"
                + "{\"userId\":\"8\",\"name\":\"小李的组合\",\"msIndex\":980,\"msRate\":-1.2}]}");
        // A quote answer with no stocks, matching the empty list.
        backend.put("/stock.service.example", "getStockQuotes", "{\"isRun\":false}");
        MyStockListActivity a = Robolectric.buildActivity(MyStockListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStockListActivity.class)).setup().get();
        // My own (empty) list finishes loading first.
        for (int i = 0; i < 50 && count(backend, "viewMyStock") == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits for the app's background tasks to end and then runs what they posted, so my own
        // list has finished loading before the menu switches the screen.
        assertTrue(TestMainApplication.awaitBackgroundTasks());
        shadowOf(Looper.getMainLooper()).idle();
        // The menu listener is driven directly with a fake item, and action_1 selects the friends'
        // lists.
        new StockMenuListener(a).onMenuItemClick(new RoboMenuItem(R.id.action_1));
        assertEquals("好友自选股", a.tvTitle.getText().toString());
        ListView list = null;
        // The friends' list view exists only after the switch, so it is looked up again on each
        // pass until it shows both rows.
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list = (ListView) a.findViewById(R.id.lvFriendStock);
        }
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("小李的组合", text(second, R.id.tvName));
        // A negative rate shows with its minus sign and two places: -1.20%.
        assertEquals("-1.20%", text(second, R.id.tvRate));
        assertEquals("42", last(backend, "getFriendDomainList").params.get("userId"));

        // Tapping a friend's row passes that friend's userId as taUserId.
        list.performItemClick(second, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendStockDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("taUserId"));

        // Back to my own list.
        new StockMenuListener(a).onMenuItemClick(new RoboMenuItem(R.id.action_0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的自选股", a.tvTitle.getText().toString());
        assertEquals(null, a.findViewById(R.id.lvFriendStock));
    }
}

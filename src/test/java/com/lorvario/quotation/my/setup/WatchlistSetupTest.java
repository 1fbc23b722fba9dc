/*
 * Exercises the watchlist set-up and add screens against a local Backend, with user 42 signed in.
 * The set-up test loads three stocks, deletes the middle one through its confirm dialog, and
 * checks that leaving sends no reorder. The add tests open the add screen with window focus so the
 * keyboard shows, and hand it a stock from the keyboard's database as a pick. They then confirm
 * and check the request and the toast, and on success the cached stock list.
 */
package com.lorvario.quotation.my.setup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.cache.CacheManager;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.keyboard.database.StockDatabase;
import com.lorvario.quotation.entity.MyStock;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting up my watchlist: the set-up screen (as my stocks' set-up button opens it) lists my stocks and deletes one;
 * the add screen (from an intent) opens the stock keyboard and adds the stock picked there.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistSetupTest {
    /**
     * Path under which the Backend answers the view, delete and add methods.
     */
    private static final String MY_STOCK = "/user.service.example/tjruser/myStock.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Polls for up to five seconds, idling the main looper after each sleep so posted answers run,
     * then fails if the condition still does not hold.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void setUpListsMyStocksAndDeletesOne() throws Exception {
        backend.put(MY_STOCK, "viewMyStock", "{\"mystocks\":[{\"fullcode\":\"sh600000\",\"stockname\":\"浦发银行\"},"
                + "{\"fullcode\":\"sz000002\",\"stockname\":\"万科A\"},{\"fullcode\":\"sz000001\",\"stockname\":\"平安银行\"}]}");
        backend.put(MY_STOCK, "delMyStock", "{\"success\":true}");
        SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetUpActivity.class)).setup().get();
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // Three rows drawn means the list answer has arrived.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("万科A", text(row, R.id.tvStockName));
        assertEquals("sz000002", text(row, R.id.tvFullcode));

        // Each row has its own remove control; the confirm text uses the code without its market
        // prefix, 000002.
        row.findViewById(R.id.click_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除万科A(000002)？", text(confirm.getWindow().getDecorView(), com.lorvario.http.R.id.tvMessage));
        confirm.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // The row is dropped once the delete answer succeeds, after which the former third row
        // sits at position 1.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("sz000002", last(backend, "delMyStock").params.get("fullcode"));
        assertEquals("42", last(backend, "delMyStock").params.get("userId"));
        assertEquals("删除自选股成功...", ShadowToast.getTextOfLatestToast());
        assertEquals("平安银行", text(list.getAdapter().getView(1, null, list), R.id.tvStockName));

        // Nothing was moved: leaving sends no new order.
        a.finish();
        // The result is RESULT_OK even though nothing changed order.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, count(backend, "updateSort"));
    }

    /**
     * Focus is given after setup because the keyboard comes up on window focus; the idle then runs
     * whatever that posted, so the dialog is showing on return.
     */
    private AddStockActivity openAdd() {
        AddStockActivity a = Robolectric.buildActivity(AddStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddStockActivity.class)).setup()
                .windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Checks the latest dialog's message and presses OK, so it must be called right after the pick
     * that shows the dialog.
     */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), com.lorvario.http.R.id.tvMessage));
        dialog.findViewById(com.lorvario.http.R.id.btnOk).performClick();
    }

    @Test
    public void addTakesTheKeyboardsPickAndAddsIt() throws Exception {
        backend.put(MY_STOCK, "addMyStock", "{\"success\":true}");
        AddStockActivity a = openAdd();
        // The stock keyboard comes up over the screen as soon as it has the focus.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.lorvario.keyboard.R.id.btn600));
        // Typed codes go through the keyboard's market filter, whose SQL literals the first commit leaves blank;
        // the stock is handed on as the keyboard hands a pick.
        a.onStockClick(StockDatabase.getInstance(a).findStockByFullCode("sh600036"));
        confirm("将招商银行(sh600036)加入自选股？");
        // Waits on the success toast, which shows once the add answer has come back.
        waitUntil(() -> "添加自选股成功...".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries the full code and the signed-in user's id.
        assertEquals("sh600036", last(backend, "addMyStock").params.get("fullcode"));
        assertEquals("42", last(backend, "addMyStock").params.get("userId"));
        assertEquals("添加自选股成功...", ShadowToast.getTextOfLatestToast());
        MyStock added = null;
        // On success the added stock is also in the cached my_stock_list. The loop keeps the last
        // entry with this full code, and added stays null if there is none, so the next line would
        // then throw.
        for (Object o : (ResultList<?>) CacheManager.getInstance().get("my_stock_list")) {
            added = "sh600036".equals(((MyStock) o).fullCode) ? (MyStock) o : added;
        }
        assertEquals("招商银行", added.stockName);

        a.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aStockTheServerRefusesIsNotAdded() throws Exception {
        // A refused add answers success false with an errmsg, and the screen shows that errmsg as
        // the toast.
        backend.put(MY_STOCK, "addMyStock", "{\"success\":false,\"errmsg\":\"该股票已在自选股中\"}");
        AddStockActivity a = openAdd();
        a.onStockClick(StockDatabase.getInstance(a).findStockByFullCode("sz000001"));
        confirm("将平安银行(sz000001)加入自选股？");
        waitUntil(() -> "该股票已在自选股中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该股票已在自选股中", ShadowToast.getTextOfLatestToast());
    }
}

package com.lorvario.quotation.stock;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvario.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock quote screen, opened as the rank lists and AppUtils.openStockDetail open it. */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {
    private static final String REAL = "/stock.service.example";
    private static final String QUOTES = "{\"isRun\":false,"
            + "\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"zrsp\":10,\"cjsl\":1000},"
            + "\"sz000001\":{\"fdm\":\"sz000001\",\"jc\":\"平安银行\",\"zjcj\":9.8,\"zrsp\":10,\"cjsl\":500}}";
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

    private StockActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), StockActivity.class);
        return Robolectric.buildActivity(StockActivity.class, intent).setup().get();
    }

    private static String text(StockActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitFor(StockActivity a, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.equals(text(a, id)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(a, id));
    }

    @Test
    public void showsQuoteAndSwitchesThroughTheList() throws Exception {
        backend.put(REAL, "getStockMinTime", QUOTES);
        StockActivity a = open(new Intent().putExtra("stockName", "浦发银行").putExtra("fullcode", "sh600000")
                .putExtra("backInt", 4).putExtra("listFullcode", new String[] { "sh600000", "sz000001" })
                .putExtra("locationFullcode", 0));
        waitFor(a, R.id.tvPrice, "10.50");
        assertEquals("0.50", text(a, R.id.tvChange));
        assertEquals("5.00%", text(a, R.id.tvRate));
        assertEquals("sh600000", backend.requests().get(0).params.get("fullcode"));
        assertEquals("浦发银行600000", a.actionBar.getTitle().toString());

        a.findViewById(R.id.btnNext).performClick();
        waitFor(a, R.id.tvPrice, "9.80");
        assertEquals("-2.00%", text(a, R.id.tvRate));
        assertEquals("平安银行000001", a.actionBar.getTitle().toString());
    }

    @Test
    public void failedLoadOffersRetry() throws Exception {
        StockActivity a = open(new Intent().putExtra("stockName", "停牌股").putExtra("fullcode", "sz000002")
                .putExtra("isArrow", false));
        for (int i = 0; i < 50 && (a.refreshDialog == null || !a.refreshDialog.isShowing()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.refreshDialog.isShowing());
        // A stock that has not traded has no price: the screen shows dashes.
        backend.put(REAL, "getStockMinTime", "{\"sz000002\":{\"jc\":\"停牌股\",\"zjcj\":0,\"zrsp\":8}}");
        a.refreshDialog.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        waitFor(a, R.id.tvPrice, "----");
        assertEquals("0.00%", text(a, R.id.tvRate));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.btnNext).getVisibility());
    }
}

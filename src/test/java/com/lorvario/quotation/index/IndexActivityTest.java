package com.lorvario.quotation.index;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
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
import static org.robolectric.Shadows.shadowOf;

/** The index screen, opened as the search results and QuoteLauncher open it. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private static final String REAL = "/stock.service.example";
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

    private IndexActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), IndexActivity.class);
        return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitFor(IndexActivity a, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.equals(text(a.getWindow().getDecorView(), id)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(a.getWindow().getDecorView(), id));
    }

    @Test
    public void showsIndexQuoteAndHotLists() throws Exception {
        backend.put(REAL, "getIndexMinTime", "{\"sz399001\":{\"jc\":\"深证成指\",\"zjcj\":9999,\"zrsp\":10100,\"cjsl\":5}}");
        backend.put(REAL, "getIndexHotList", "{\"isRun\":false,"
                + "\"maxList_hzarate\":[{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":11,\"rate\":10},"
                + "{\"fdm\":\"sz000001\",\"jc\":\"平安银行\",\"zjcj\":9.8,\"rate\":9.5}],"
                + "\"maxList_hzarate5m\":[{\"fdm\":\"sh600036\",\"jc\":\"招商银行\",\"zjcj\":20,\"rate5m\":1.5}],"
                + "\"maxList_bkrate\":[{\"fdm\":\"bk0475\",\"jc\":\"银行\",\"rate\":2.5,\"ljc\":\"浦发银行\"}]}");
        IndexActivity a = open(new Intent().putExtra("backInt", 0).putExtra("fullcode", "sz399001")
                .putExtra("stockName", "深证成指"));
        waitFor(a, R.id.tvPrice, "9999.00");
        assertEquals("-1.00%", text(a.getWindow().getDecorView(), R.id.tvRate));
        assertEquals("深证成指399001", a.actionBar.getTitle().toString());

        ViewGroup rate = (ViewGroup) a.findViewById(R.id.llRateRank);
        for (int i = 0; i < 50 && text(rate.getChildAt(0), R.id.tvName).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("浦发银行", text(rate.getChildAt(0), R.id.tvName));
        assertEquals("10.00%", text(rate.getChildAt(0), R.id.tvRate));
        assertEquals("平安银行", text(rate.getChildAt(1), R.id.tvName));
        // Only two rows came back: the other rows stay empty.
        assertEquals("", text(rate.getChildAt(2), R.id.tvName));
        ViewGroup speed = (ViewGroup) a.findViewById(R.id.llSpeedRank);
        assertEquals("1.50%", text(speed.getChildAt(0), R.id.tvRate));

        ((ViewGroup) a.findViewById(R.id.llPlate)).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlateDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bk0475", next.getStringExtra("plateId"));
        assertEquals("银行", next.getStringExtra("plateName"));
    }

    @Test
    public void withoutCodeOpensShanghaiIndex() throws Exception {
        backend.put(REAL, "getIndexMinTime", "{\"sh000001\":{\"zjcj\":3000,\"zrsp\":3000,\"cjsl\":5}}");
        IndexActivity a = open(new Intent(Intent.ACTION_VIEW));
        waitFor(a, R.id.tvPrice, "3000.00");
        Backend.Request r = null;
        for (Backend.Request q : backend.requests()) {
            if ("getIndexMinTime".equals(q.params.get("method"))) {
                r = q;
            }
        }
        assertEquals("sh000001", r.params.get("code"));
        assertEquals("sh01", r.params.get("market"));
        assertEquals("上证指数000001", a.actionBar.getTitle().toString());
    }
}

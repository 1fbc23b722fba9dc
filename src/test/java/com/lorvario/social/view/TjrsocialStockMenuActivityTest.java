/*
 * Drives TjrsocialStockMenuActivity through onStockSelected. open() passes a chart type, the class
 * name of the screen to forward to, and a resultType in the bundle. The picked stock leads to a
 * backend request, a rendered chart and a started activity carrying the picture as bytes.
 * waitForNext polls for that start. Each test then checks the picture, the forwarded type and
 * which backend path was asked. Dismissing the keyboard popup with no pick finishes the menu.
 */
package com.lorvario.social.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorvario.keyboard.model.StockInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chart-picture menu, opened as the square's publish menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class TjrsocialStockMenuActivityTest {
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

    /**
     * type picks the chart: the tests use 1 for a time-share picture, 2 for a K-line picture and 0
     * for the dismiss case. gotoActivity is the class name the picture is sent to.
     */
    private TjrsocialStockMenuActivity open(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("gotoActivity", "com.lorvario.talkie.PublishTalkieActivity");
        bundle.putInt("resultType", 1);
        Intent intent = new Intent().putExtras(bundle);
        intent.setClass(RuntimeEnvironment.getApplication(), TjrsocialStockMenuActivity.class);
        return Robolectric.buildActivity(TjrsocialStockMenuActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity is only non-null once the background work has posted and run. So each
     * round sleeps, then idles, then checks, for at most 50 rounds. The result is null on timeout,
     * which callers assert against.
     */
    private static Intent waitForNext(TjrsocialStockMenuActivity a) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void stockTimeSharePictureGoesToThePublishScreen() throws Exception {
        // The reply is registered by path alone, and the request is later found by the same path.
        backend.put("/stock.service.example", "{\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"zrsp\":10}}");
        TjrsocialStockMenuActivity a = open(1);
        a.onStockSelected(new StockInfo("600000", "sh600000", "浦发银行", "sh600000", "", "", "", "0", ""));
        Intent next = waitForNext(a);
        assertNotNull(next);
        assertEquals("com.lorvario.talkie.PublishTalkieActivity", next.getComponent().getClassName());
        // The picture travels as a non-empty byte array extra named "bitmap".
        assertTrue(next.getByteArrayExtra("bitmap").length > 0);
        assertEquals(1, next.getIntExtra("type", -1));
        assertEquals("sh600000", first(backend, "/stock.service.example").params.get("fullcode"));
        // The menu finishes after forwarding.
        assertTrue(a.isFinishing());
    }

    @Test
    public void indexKlinePictureAsksForTheDayKline() throws Exception {
        // No K-line reply is registered here, yet the test still expects a non-empty picture.
        TjrsocialStockMenuActivity a = open(2);
        a.onStockSelected(new StockInfo("000001", "sh000001", "上证指数", "sh000001", "", "", "", "1", ""));
        Intent next = waitForNext(a);
        assertNotNull(next);
        assertTrue(next.getByteArrayExtra("bitmap").length > 0);
        // The index's request goes to a path ending in /kline.do, with the picked fullcode.
        assertEquals("sh000001", first(backend, "/kline.do").params.get("fullcode"));
    }

    @Test
    public void closingTheKeyboardWithoutAPickLeaves() {
        TjrsocialStockMenuActivity a = open(0);
        a.onPopDismiss();
        assertTrue(a.isFinishing());
    }
}

/*
 * Checks that K-line text is turned into bars correctly. The first test calls parse directly on a
 * string that holds two minute bars. The second test serves a K-line reply from a local Backend,
 * loads it through KlineChart and reads the resulting price range. Both tests rely on the bar time
 * keeping its month, day, hour and minute once it is stored.
 */
package com.lorvario.quotation.kline;

import com.lorvario.quotation.data.DividendInfo;
import com.lorvario.quotation.data.MarketData;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KlineChartViewTest {

    @Test
    public void minuteBarsOfThisDecadeKeepTheirDayAndTime() throws Exception {
        List<MarketData> bars = new ArrayList<MarketData>();
        // Each ';'-ended entry in the kline field becomes one bar, so two entries give two bars;
        // the date value checked below has ten digits, and only its last eight are compared.
        new KlineChartView(RuntimeEnvironment.getApplication()).parse("{\"kline\":\"202401031000,10,11,9,10.5,100;"
                + "202401031005,10.5,11,10,10.8,200;\"}", bars, new ArrayList<DividendInfo>());
        assertEquals(2, bars.size());
        // The screens read the month, day, hour and minute from the third digit on.
        assertEquals("01031005", String.valueOf(bars.get(1).getDate()).substring(2));
    }

    @Test
    public void chartPictureReadsBarsStampedFrom2022() throws Exception {
        Backend backend = Backend.start();
        // The chart reads the backend address from this property, so it is set before the chart is
        // built and cleared in finally, along with stopping the server, so that no later test sees
        // it.
        System.setProperty("lorvario.backend", backend.baseUrl());
        try {
            backend.put("/stock.service.example/tjrrt/kline.do", "{\"fdm\":\"sh600000\",\"kline\":\"202201041500,10,11,9,10.5,100;"
                    + "202201051500,10.5,12,10,11.8,200;\"}");
            final boolean[] drawn = new boolean[1];
            KlineChart chart = new KlineChart(400, 300, "k");
            // The second bar's fields give 12 as its high, which is the largest value anywhere in
            // the reply, and maxPrice is expected to reach it.
            chart.loadKline("sh600000", 0, "sh", (bitmap, key) -> drawn[0] = true);
            // loadKline answers asynchronously; the loop waits at most 50 × 100 ms = 5 s, idling
            // the main looper each round so a callback posted to it can run and set drawn[0].
            for (int i = 0; i < 50 && !drawn[0]; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The bars were read: the range reaches the second day's high.
            assertEquals(12.0, chart.maxPrice, 0.001);
        } finally {
            System.clearProperty("lorvario.backend");
            backend.stop();
        }
    }
}

/*
 * Parses two bars from a kline answer into the list passed in, and checks that a twelve-digit date
 * and time survives into getDate.
 */
package com.lorvario.quotation.kline;

import com.lorvario.quotation.data.DividendInfo;
import com.lorvario.quotation.data.MarketData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KlineChartViewTest {

    @Test
    public void minuteBarsOfThisDecadeKeepTheirDayAndTime() throws Exception {
        List<MarketData> bars = new ArrayList<MarketData>();
        // Entries are separated by semicolons, and the trailing one adds no extra bar, as the size
        // of 2 shows.
        new KlineChartView(RuntimeEnvironment.getApplication()).parse("{\"kline\":\"202401031000,10,11,9,10.5,100;"
                + "202401031005,10.5,11,10,10.8,200;\"}", bars, new ArrayList<DividendInfo>());
        assertEquals(2, bars.size());
        // The screens read the month, day, hour and minute from the third digit on.
        assertEquals("01031005", String.valueOf(bars.get(1).getDate()).substring(2));
    }
}

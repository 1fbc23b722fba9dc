/*
 * Checks KlineChartView.parseKline, which turns a JSON object with a "kline" string of
 * semicolon-separated records into StockDailyBar objects. Each record reads as stamp, open, high,
 * low, close and volume. The first test covers sorting, dropped records and the name from "jc".
 * The second builds flat and steadily rising series and checks the moving average, MACD, KDJ and
 * spare1 values stored on each bar.
 */
package com.lorvario.h.chart;

import com.lorvario.market.model.StockDailyBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The K-line rules the panels rest on: reading the records and the indicators worked out from them. */
@RunWith(RobolectricTestRunner.class)
public class KlineChartViewTest {

	@Test
	public void readsRecordsOldestFirstAndSkipsBrokenOnes() throws Exception {
		// The records arrive newest first, and the third has a stamp that cannot be read. Only two
		// bars come out, sorted oldest first.
		List<StockDailyBar> bars = KlineChartView.parseKline("{\"fdm\":\"sz000001\",\"jc\":\"平安银行\",\"kline\":\""
				+ "201403061000,10.1,10.6,10.0,10.5,300;201403051030,10,10.2,9.9,10.1,200;2014xx,1,1,1,1,1;\"}");
		assertEquals(2, bars.size());
		// Intraday stamps keep their last ten digits (yyMMddHHmm).
		assertEquals(1403051030, bars.get(0).getDate());
		assertEquals(10.5, bars.get(1).getLatest(), 1e-9);
		// prevClose is taken from the bar before, here the 10.1 close of the earlier record.
		assertEquals(10.1, bars.get(1).getPrevClose(), 1e-9);
		assertEquals("平安银行", bars.get(1).getName());
		assertEquals(300, bars.get(1).getVolume());
	}

	@Test
	public void flatPricesGiveNeutralIndicatorsAndRisingOnesPositive() throws Exception {
		StringBuilder flat = new StringBuilder(), rising = new StringBuilder();
		// Flat bars close at 10, halfway between the low of 9 and the high of 11. Rising bars step
		// up by 1 each day, so the closes run 10.4 to 15.4.
		for (int i = 0; i < 6; i++) {
			flat.append(20240101 + i).append(",10,11,9,10,100;");
			rising.append(20240101 + i).append(',').append(10 + i).append(',').append(10.5 + i).append(',')
					.append(9.5 + i).append(',').append(10.4 + i).append(",100;");
		}
		List<StockDailyBar> f = KlineChartView.parseKline("{\"kline\":\"" + flat + "\"}");
		assertEquals(0, f.get(3).getM5(), 0); // fewer than five bars: no average yet
		assertEquals(10, f.get(4).getM5(), 1e-9);
		assertEquals(0, f.get(5).getBar(), 1e-9);
		// The raw stochastic value is (10 − 9) / (11 − 9) = 50%, so K stays at 50 and J stays at
		// 50 as well.
		assertEquals(50, f.get(5).getKdjK(), 1e-9); // close in the middle of the range
		assertEquals(50, f.get(5).getKdjJ(), 1e-9);
		assertEquals(0, f.get(5).getSpare1(), 1e-9);

		List<StockDailyBar> r = KlineChartView.parseKline("{\"kline\":\"" + rising + "\"}");
		StockDailyBar last = r.get(5);
		assertTrue(last.getDif() > 0 && last.getDea() > 0 && last.getBar() > 0);
		assertTrue(last.getKdjK() > 50 && last.getKdjJ() > last.getKdjK());
		// spare1 for the last bar is its volume of 100 over 14.4, the close of the bar before it.
		assertEquals(100.0 / 14.4, last.getSpare1(), 1e-9);
	}
}

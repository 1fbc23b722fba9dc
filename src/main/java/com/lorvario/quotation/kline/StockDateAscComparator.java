/*
 * Orders MarketData bars by integer date, earliest first; compare simply forwards to compareAsc.
 */
package com.lorvario.quotation.kline;

import com.lorvario.quotation.data.MarketData;

import java.util.Comparator;

class StockDateAscComparator implements Comparator<MarketData> {

	final KlineChartView owner;

	StockDateAscComparator(KlineChartView klineChartView) {
		this.owner = klineChartView;
	}

	@Override
	public int compare(MarketData arg0, MarketData arg1) {
		return compareAsc(arg0, arg1);
	}

	public int compareAsc(MarketData c1, MarketData c2) {
		// For dates 3 and 5 this returns -2, so the bar dated 3 comes first; equal dates return 0.
		return c1.getDate() - c2.getDate();
	}

}

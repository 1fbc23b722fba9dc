/*
 * Sorts MarketData bars oldest first by integer date; compare passes straight to compareAsc.
 */
package com.lorvario.quotation.kline;

import com.lorvario.quotation.data.MarketData;

import java.util.Comparator;

class QuoteDateAscComparator implements Comparator<MarketData> {

	final KlineChartView owner;

	QuoteDateAscComparator(KlineChartView klineChartView) {
		this.owner = klineChartView;
	}

	@Override
	public int compare(MarketData arg0, MarketData arg1) {
		return compareAsc(arg0, arg1);
	}

	public int compareAsc(MarketData c1, MarketData c2) {
		// With c1 dated 3 and c2 dated 5 the result is -2, placing c1 first; equal dates give 0.
		return c1.getDate() - c2.getDate();
	}

}

/*
 * Orders bars by ascending int date so computeIndicators can walk them oldest first. The
 * subtraction cannot overflow as long as both dates are non-negative.
 */
package com.lorvario.quotation.kline;

import com.lorvario.quotation.data.MarketData;

import java.util.Comparator;

class KlineTimeComparator implements Comparator<MarketData> {
	final KlineChart chart;

	KlineTimeComparator(KlineChart klineChart) {
		chart = klineChart;
	}

	@Override
	public int compare(MarketData first, MarketData second) {
		return compareByTime(first, second);
	}

	public int compareByTime(MarketData first,
			MarketData second) {
		return first.getDate() - second.getDate();

	}

}

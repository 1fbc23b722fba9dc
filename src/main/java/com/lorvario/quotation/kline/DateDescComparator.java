/*
 * Sorts dividend records newest first by integer date; compare passes straight to compareDesc.
 */
package com.lorvario.quotation.kline;

import com.lorvario.quotation.data.DividendInfo;

import java.util.Comparator;

class DateDescComparator implements Comparator<DividendInfo> {

	final KlineChartView owner;

	DateDescComparator(KlineChartView klineChartView) {
		this.owner = klineChartView;
	}

	@Override
	public int compare(DividendInfo o1, DividendInfo o2) {
		return compareDesc(o1, o2);
	}

	public int compareDesc(DividendInfo d1, DividendInfo d2) {
		// With d1 dated 5 and d2 dated 3 the result is -2, placing d1 first; equal dates give 0.
		return d2.getDate() - d1.getDate();
	}

}

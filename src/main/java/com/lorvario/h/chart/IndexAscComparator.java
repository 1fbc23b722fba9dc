package com.lorvario.h.chart;

import com.lorvario.market.model.StockDailyBar;

import java.util.Comparator;

class IndexAscComparator implements Comparator
{
	final KlineChartView owner;

	IndexAscComparator(KlineChartView klinechartview)
	{
		owner = klinechartview;
	}

	@Override
	public int compare(Object obj, Object obj1)
	{
		return compareIndex((StockDailyBar) obj, (StockDailyBar) obj1);
	}

	public int compareIndex(StockDailyBar stockdailybar,
			StockDailyBar stockdailybar1)
	{
		// Int subtraction gives ascending date order; it can overflow only for dates far apart in
		// magnitude.
		return stockdailybar.getDate() - stockdailybar1.getDate();
	}
}

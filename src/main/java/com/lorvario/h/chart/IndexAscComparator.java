/*
 * Orders StockDailyBar objects by ascending getDate: the raw compare casts both arguments and
 * passes them to compareIndex.
 */
package com.lorvario.h.chart;

import com.lorvario.market.model.StockDailyBar;

import java.util.Comparator;

class IndexAscComparator implements Comparator
{
	final KlineChartView owner;

	IndexAscComparator(KlineChartView owner)
	{
		this.owner = owner;
	}

	@Override
	public int compare(Object first, Object second)
	{
		return compareIndex((StockDailyBar) first, (StockDailyBar) second);
	}

	public int compareIndex(StockDailyBar first,
			StockDailyBar second)
	{
		// Dates 5 and 3 give 2, so the bar with the later date sorts after the earlier one.
		return first.getDate() - second.getDate();
	}
}

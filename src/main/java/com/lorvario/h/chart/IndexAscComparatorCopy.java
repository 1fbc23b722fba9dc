/*
 * Sorts StockDailyBar objects oldest first by getDate: the untyped compare casts both arguments
 * and passes them to compareIndex.
 */
package com.lorvario.h.chart;

import com.lorvario.market.model.StockDailyBar;

import java.util.Comparator;

// 顺序排序
class IndexAscComparatorCopy implements Comparator
{
    final KlineChartView owner;
    
    IndexAscComparatorCopy(KlineChartView owner)
    {
        this.owner = owner;
    }
    
    @Override
    public int compare(Object first, Object second)
    {
        return compareIndex((StockDailyBar)first, (StockDailyBar)second);
    }
    
    public int compareIndex(StockDailyBar first, StockDailyBar second)
    {
        // Dates 3 and 5 give -2, so the bar dated 3 comes first.
        return first.getDate() - second.getDate();
    }
}

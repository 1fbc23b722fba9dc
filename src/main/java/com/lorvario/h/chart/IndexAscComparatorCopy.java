package com.lorvario.h.chart;

import com.lorvario.market.model.StockDailyBar;

import java.util.Comparator;

// 顺序排序
class IndexAscComparatorCopy implements Comparator
{
    final KlineChartView owner;
    
    IndexAscComparatorCopy(KlineChartView klinechartview)
    {
        owner = klinechartview;
    }
    
    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareIndex((StockDailyBar)obj, (StockDailyBar)obj1);
    }
    
    public int compareIndex(StockDailyBar stockdailybar, StockDailyBar stockdailybar1)
    {
        // Same ascending date order as IndexAscComparator.
        return stockdailybar.getDate() - stockdailybar1.getDate();
    }
}

/*
 * Orders MarketData entries ascending by getDate, using the difference of the two dates. compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.lorvario.weipan.chart;

import com.lorvario.quotation.data.MarketData;

import java.util.Comparator;

class EntityPriceComparator implements Comparator
{
    final KlineChartView owner;
    
    EntityPriceComparator(KlineChartView homelandlisteners)
    {
        owner = homelandlisteners;
    }

    @Override
    public int compare(Object left, Object right)
    {
        return comparePrice((MarketData)left, (MarketData)right);
    }

    public int comparePrice(MarketData entry1, MarketData entry2)
    {
        return entry1.getDate() - entry2.getDate();
    }
}

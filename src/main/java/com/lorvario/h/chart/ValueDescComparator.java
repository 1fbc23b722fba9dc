/*
 * Sorts DividendRecord objects newest first by getStockDate: the untyped compare casts both
 * arguments and passes them to compareValue.
 */
package com.lorvario.h.chart;

import com.lorvario.market.model.DividendRecord;

import java.util.Comparator;

class ValueDescComparator implements Comparator
{

    final KlineChartView owner;
    
    ValueDescComparator(KlineChartView owner)
    {
        this.owner = owner;
    }
    
    @Override
    public int compare(Object first, Object second)
    {
        return compareValue((DividendRecord)first, (DividendRecord)second);
    }
    
    public int compareValue(DividendRecord first, DividendRecord second)
    {
        // Subtracting in reverse puts larger dates first: stock dates 3 and 5 give 2, so the
        // record dated 5 sorts ahead.
        return second.getStockDate() - first.getStockDate();
    }
}

package com.lorvario.h.chart;

import com.lorvario.market.model.DividendRecord;

import java.util.Comparator;

class ValueDescComparator implements Comparator
{

    final KlineChartView owner;
    
    ValueDescComparator(KlineChartView klinechartview)
    {
        owner = klinechartview;
    }
    
    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareValue((DividendRecord)obj, (DividendRecord)obj1);
    }
    
    public int compareValue(DividendRecord dividendrecord, DividendRecord dividendrecord1)
    {
        // Operands are swapped to sort by stock date descending, newest first.
        return dividendrecord1.getStockDate() - dividendrecord.getStockDate();
    }
}

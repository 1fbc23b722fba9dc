/*
 * Orders ChartPoint objects by ascending time; compare casts both arguments to ChartPoint and
 * subtracts their times.
 */
package com.lorvario.quotation.stock;

import java.util.Comparator;

import com.lorvario.quotation.chart.ChartPoint;

class MinuteTimeComparator implements Comparator {
    final StockMinuteChart chart;
    MinuteTimeComparator(StockMinuteChart chart) {
        this.chart = chart;
    }
    @Override
    public int compare(Object one, Object two) {
        return this.compareTime((ChartPoint) one, (ChartPoint) two);
    }

    public int compareTime(ChartPoint one, ChartPoint two) {
        // Example: times 931 and 1001 give -70, so the 931 point sorts first.
        return one.time - two.time;
    }
}

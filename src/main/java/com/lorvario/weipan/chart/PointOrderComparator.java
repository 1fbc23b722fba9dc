/*
 * Orders chart points by time and, as a side effect of each comparison, widens the chart's
 * maxValue and minValue to cover both prices, so one sort both orders the points and finds their
 * price range.
 */
package com.lorvario.weipan.chart;

import com.lorvario.quotation.chart.ChartPoint;

import java.util.Comparator;

class PointOrderComparator implements Comparator {

    final GoodsMinuteLineChart chart;

    PointOrderComparator(GoodsMinuteLineChart chart) {
        this.chart = chart;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return comparePoints((ChartPoint) arg0, (ChartPoint) arg1);
    }

    public int comparePoints(ChartPoint o1, ChartPoint o2) {
        chart.maxValue = Math.max(chart.maxValue, o1.price);
        chart.maxValue = Math.max(chart.maxValue, o2.price);
        // A minValue of 0 is treated as unset, so the first price compared becomes the starting
        // minimum.
        if (chart.minValue == 0)
            chart.minValue = o1.price;
        chart.minValue = Math.min(chart.minValue, o1.price);
        chart.minValue = Math.min(chart.minValue, o2.price);
        // Subtracting HHMMSS values orders shifted after-midnight times after evening ones.
        return o1.time - o2.time;
    }

}

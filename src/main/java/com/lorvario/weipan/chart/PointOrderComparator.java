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

    /**
     * Orders points by HHMMSS time. As a side effect, it widens the chart's high and low to cover
     * every compared price, so sorting also computes the range.
     */
    public int comparePoints(ChartPoint o1, ChartPoint o2) {
        chart.highPrice = Math.max(chart.highPrice, o1.price);
        chart.highPrice = Math.max(chart.highPrice, o2.price);
        // A lowPrice of 0 is treated as unset, so the first price compared becomes the starting
        // minimum.
        if (chart.lowPrice == 0)
            chart.lowPrice = o1.price;
        chart.lowPrice = Math.min(chart.lowPrice, o1.price);
        chart.lowPrice = Math.min(chart.lowPrice, o2.price);
        return o1.time - o2.time;
    }

}

/*
 * Runnable that asks a GoodsMinuteLineChart to redraw; the chart it acts on is fixed when the
 * runnable is built.
 */
package com.lorvario.weipan.chart;

/**
 * Posted through the chart's handler. postInvalidate may be called from any thread.
 */
class GoodsMinuteChartInvalidateRunnable implements Runnable {

    final GoodsMinuteLineChart chart;
    GoodsMinuteChartInvalidateRunnable(GoodsMinuteLineChart _chart){
        chart=_chart;
    }
    @Override
    public void run() {
        chart.postInvalidate();
    }
}

package com.lorvario.weipan.chart;

/**
 * Posted through the chart's handler. postInvalidate may be called from any thread.
 */
class InvalidateRunnable2 implements Runnable {

    final GoodsMinuteLineChart chart;
    InvalidateRunnable2(GoodsMinuteLineChart _chart){
        chart=_chart;
    }
    @Override
    public void run() {
        chart.postInvalidate();
    }
}

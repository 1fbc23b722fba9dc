/*
 * Runnable that calls postInvalidate on its chart; StockMinuteChart posts one instance through its
 * handler for each redraw request.
 */
package com.lorvario.quotation.stock;

class ChartInvalidateTask implements Runnable {
    final StockMinuteChart chart;
    ChartInvalidateTask(StockMinuteChart chart) {
        this.chart = chart;
    }
    @Override
    public void run() {
        chart.postInvalidate();
    }
}

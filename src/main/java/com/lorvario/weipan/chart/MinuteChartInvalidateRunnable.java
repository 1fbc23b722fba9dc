/*
 * Runnable bound at construction to one MinuteLineChart, asking it to redraw each time it runs; it
 * may run more than once.
 */
package com.lorvario.weipan.chart;

//刷新画面
class MinuteChartInvalidateRunnable implements Runnable
{
    final MinuteLineChart chart;
    
    MinuteChartInvalidateRunnable(MinuteLineChart minutelinechart)
    {
        chart = minutelinechart;
    }
    
    @Override
    public void run()
    {
        // postInvalidate may be called from any thread, so this runnable can be posted from the
        // loader's background thread.
        chart.postInvalidate();
    }
}

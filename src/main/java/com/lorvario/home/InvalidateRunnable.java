/*
 * Runnable that refresh posts to the chart's handler to request a redraw.
 */
package com.lorvario.home;

class InvalidateRunnable implements Runnable {
	final HomeTrendChartView chart;
	InvalidateRunnable(HomeTrendChartView view) {
		chart = view;
	}	

	@Override
	public void run(){
		chart.postInvalidate();
	}
	
}

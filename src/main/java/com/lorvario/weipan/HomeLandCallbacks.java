package com.lorvario.weipan;

import com.lorvario.weipan.chart.HomeLandListeners;

/**
 * Forwards chart refresh requests to a quote load with an empty argument, and stop requests to
 * stopping the refresh.
 */
class HomeLandCallbacks implements HomeLandListeners.HomeLandListener {

	final WeiPanHomeLandActivity activity;
	
	HomeLandCallbacks(WeiPanHomeLandActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefreshRequested() {
		activity.loadQuote("");
	}

	@Override
	public void onStopRequested() {
		activity.stopQuoteRefresh();
	}
}

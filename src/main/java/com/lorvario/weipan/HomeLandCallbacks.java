package com.lorvario.weipan;

import com.lorvario.weipan.chart.KlineChartView;

/**
 * Shows the progress dialog while the K-line chart loads and closes it when the load ends.
 */
class HomeLandCallbacks implements KlineChartView.HomeLandListener {

	final WeiPanHomeLandActivity activity;
	
	HomeLandCallbacks(WeiPanHomeLandActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onLoadEnd() {
		activity.dismissProgressDialog();
	}
}

package com.lorvario.circle;

import android.view.View;

class InfoFlowListRefreshClickListener implements View.OnClickListener {
	
	final InfoFlowListActivity activity;

	InfoFlowListRefreshClickListener(InfoFlowListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Manual retry of the feed load.
		activity.reloadData();
	}

}

package com.lorvario.circle;

import android.view.View;

class InfoFlowListRefreshClickListener implements View.OnClickListener {
	
	final InfoFlowListActivity activity;

	InfoFlowListRefreshClickListener(InfoFlowListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The action bar "create" button opens the create choice dialog.
		activity.showCreateDialog();
	}

}

package com.lorvario.circle;

import android.view.View;

class InfoFlowHeaderClickListener implements View.OnClickListener {
	
	final InfoFlowListActivity activity;

	InfoFlowHeaderClickListener(InfoFlowListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The empty-list "publish" text opens the create choice dialog.
		activity.showCreateDialog();
	}

}

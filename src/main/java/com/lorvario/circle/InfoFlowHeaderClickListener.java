package com.lorvario.circle;

import android.view.View;

class InfoFlowHeaderClickListener implements View.OnClickListener {
	
	final InfoFlowListActivity.InfoFlowHeader header;

	InfoFlowHeaderClickListener(InfoFlowListActivity.InfoFlowHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		// The header tap reloads the feed through its owning activity.
		header.activity.reloadData();
	}

}

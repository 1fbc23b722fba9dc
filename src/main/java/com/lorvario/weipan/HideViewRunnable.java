package com.lorvario.weipan;

import android.view.View;

/**
 * Hides the progress view again after a quote update.
 */
class HideViewRunnable implements Runnable {

	final WeiPanHomeLandDataCallback owner;
	
	HideViewRunnable(WeiPanHomeLandDataCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.progressView.setVisibility(View.GONE);
	}

}

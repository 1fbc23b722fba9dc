package com.lorvario.weipan;

import android.view.View;

/**
 * Hides the K-line data panel again when the selection ends.
 */
class HideViewRunnable implements Runnable {

	final WeiPanHomeLandDataCallback owner;
	
	HideViewRunnable(WeiPanHomeLandDataCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.klineDataLayout.setVisibility(View.GONE);
	}

}

package com.lorvario.weipan;

import android.view.View;

import com.lorvario.quotation.data.MarketData;

/**
 * Shows the progress view and fills the live quote panel with the given data.
 */
class ShowQuoteRunnable implements Runnable {

	final MarketData quote;
	
	final WeiPanHomeLandDataCallback owner;
	
	ShowQuoteRunnable(WeiPanHomeLandDataCallback owner, MarketData quote){
		this.owner = owner;
		this.quote = quote;
	}
	
	@Override
	public void run() {
		owner.activity.progressView.setVisibility(View.VISIBLE);
		WeiPanHomeLandActivity.buildPanKouNowData(owner.activity, quote);
	}

}

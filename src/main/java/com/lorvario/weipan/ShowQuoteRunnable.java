package com.lorvario.weipan;

import android.view.View;

import com.lorvario.quotation.data.MarketData;

/**
 * Shows the K-line data panel and fills it with the given bar.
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
		owner.activity.klineDataLayout.setVisibility(View.VISIBLE);
		owner.activity.bindQuote(quote);
	}

}

/*
 * Shows the portrait fragment's FuQuan layout and keeps its top margin five pixels below the kline
 * chart, but only while the fragment is added and both views exist.
 */
package com.lorvario.quotation.stock;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvario.util.AppUtils;

class StockKlineMarginTask implements Runnable {

	final StockKlineFragment fragment;

	StockKlineMarginTask(StockKlineFragment fragmentP) {
		this.fragment = fragmentP;
	}

	@Override
	public void run() {
		if (fragment.isAdded() && fragment.fuQuanLayout != null && fragment.klineView != null) {
			fragment.fuQuanLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lpl = (RelativeLayout.LayoutParams) fragment.fuQuanLayout.getLayoutParams();
			AppUtils.logMessage(Log.VERBOSE, " stockKlineFramge postdelay is " + (fragment.klineView.chartTop + fragment.klineView.chartHeight + 5));
			// Applies new params only when the margin differs, since setLayoutParams requests
			// another layout pass. Example: chartTop 20 and chartHeight 300 need a margin of 325.
			if (lpl.topMargin != fragment.klineView.chartTop + fragment.klineView.chartHeight + 5) {
				lpl.setMargins(0, fragment.klineView.chartTop + fragment.klineView.chartHeight + 5, 0, 0);
				fragment.fuQuanLayout.setLayoutParams(lpl);
			}
		}
	}

}

/*
 * Places the fuquan button layout just below the K-line chart and shows it, doing nothing when the
 * fragment is detached or either view is missing.
 */
package com.lorvario.quotation.index;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvario.util.AppUtils;

/**
 * 调整复权按钮位置并显示
 */
class KlineLayoutRunnable implements Runnable {
	final IndexKlineFragment fragment;

	KlineLayoutRunnable(IndexKlineFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		if (!fragment.isAdded() || fragment.fuQuanLayout == null || fragment.klineChart == null) return;

		RelativeLayout.LayoutParams fqParams = (RelativeLayout.LayoutParams) fragment.fuQuanLayout
				.getLayoutParams();
		AppUtils.logMessage(Log.VERBOSE," stockKlineFramge postdelay is "+ (fragment.klineChart.chartTop + fragment.klineChart.chartHeight + 5));
		// The target margin is chartTop + chartHeight + 5, e.g. 40 + 300 + 5 = 345; when the
		// layout already sits there nothing is changed, so it is made visible only on a run that
		// moves it.
		if (fqParams.topMargin != fragment.klineChart.chartTop + fragment.klineChart.chartHeight + 5
				) {
			fqParams.setMargins(0, fragment.klineChart.chartTop
					+ fragment.klineChart.chartHeight + 5, 0, 0);
			fragment.fuQuanLayout.setLayoutParams(fqParams);
			fragment.fuQuanLayout.setVisibility(View.VISIBLE);
		}
	}
}

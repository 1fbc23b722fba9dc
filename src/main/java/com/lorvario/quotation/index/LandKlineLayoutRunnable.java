/*
 * Landscape layout step: sets the chart header to the fuquan layout's height plus 10, gives that
 * layout a top margin of chartTop + chartHeight + 5, shows it, then selects the current cycle.
 */
package com.lorvario.quotation.index;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * K线显示初始化，复权按钮位置调整
 */
class LandKlineLayoutRunnable implements Runnable {
	final IndexKlineLandFragment fragment;

	LandKlineLayoutRunnable(IndexKlineLandFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		if (fragment.isAdded() && fragment.fuQuanLayout != null) {
			fragment.klineChart.headerHeight = fragment.fuQuanLayout.getHeight() + 10;
			fragment.klineChart.requestLayout();

			RelativeLayout.LayoutParams fqParams = (RelativeLayout.LayoutParams) fragment.fuQuanLayout
					.getLayoutParams();
			fqParams.setMargins(0, fragment.klineChart.chartTop + fragment.klineChart.chartHeight
					+ 5, 0, 0);

			fragment.fuQuanLayout.setVisibility(View.VISIBLE);
		}
		// Cycle selection does not depend on the layout step and is skipped only when klineMethod
		// is null.
		if (fragment.klineMethod != null) {
			fragment.selectCycle(fragment.klineMethod);
		}
	}

}

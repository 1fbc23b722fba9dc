/*
 * Page listener that keeps the record screen's tabs in step with swipes; the scroll callbacks are
 * left empty.
 */
package com.lorvario.pay.cash;

import android.support.v4.view.ViewPager;

/**
 * A swipe to another record page selects its tab.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final PayCashBillRecordActivity activity;

	PageChangeListener(PayCashBillRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position is stored before the tabs are redrawn, so updateTabState and any later
		// reads see the same page.
		activity.currentPosition = position;
		activity.updateTabState(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * A pager callback for the message list that keeps selectedTab in step with swipes.
 */
package com.lorvario.circle;

import android.support.v4.view.ViewPager;

/**
 * A swipe to another message page records it as the selected tab, so a later tab tap compares
 * against the page really shown.
 */
class CircleMsgPageListener implements ViewPager.OnPageChangeListener {
	final CircleMsgListActivity activity;

	CircleMsgPageListener(CircleMsgListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the selection is used. Scroll offsets and scroll-state changes are ignored.
	 */
	@Override
	public void onPageSelected(int position) {
		activity.selectedTab = position;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

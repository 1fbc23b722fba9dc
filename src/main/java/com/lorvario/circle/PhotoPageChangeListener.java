/*
 * Keeps the photo viewer's action bar title in step with the selected page.
 */
package com.lorvario.circle;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	private final CircleChatViewPagerPhotoViewActivity activity;
	PhotoPageChangeListener(CircleChatViewPagerPhotoViewActivity activity) {
		this.activity = activity;
	}
	/**
	 * The scroll-state and offset callbacks are not needed.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so page 0 of 5 URLs shows 1/5.
		String title = (position + 1) + "/" + activity.photoUrls.size();
		activity.actionBar.setTitle(title);
	}
}

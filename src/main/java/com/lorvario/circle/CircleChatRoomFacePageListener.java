package com.lorvario.circle;

import android.support.v4.view.ViewPager;

/**
 * Page changes of a chat room panel pager; the indicator draws the current page itself, so
 * nothing more is done.
 */
class CircleChatRoomFacePageListener implements ViewPager.OnPageChangeListener {
	final CircleChatRoomActivity activity;

	CircleChatRoomFacePageListener(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

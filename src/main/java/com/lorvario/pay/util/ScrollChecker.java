/*
 * Polls a BottomScrollView's scroll offset, reposting itself after checkDelay while the offset
 * keeps changing, and once it holds still tells the listener whether the view sits at its bottom.
 */
package com.lorvario.pay.util;

import android.graphics.Rect;

class ScrollChecker implements Runnable {
	final BottomScrollView scrollView;

	ScrollChecker(BottomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		final int scrollY = scrollView.getScrollY();
		if (scrollView.lastScrollY - scrollY == 0) {
			// still
			if (scrollView.listener != null) {
				Rect bounds = new Rect();
				scrollView.getDrawingRect(bounds);
				// At offset zero neither callback fires.
				if (scrollView.getScrollY() != 0) {
					int sum = scrollView.bottomOffset
							+ scrollView.getChildAt(0).getHeight()
							+ scrollView.getPaddingTop()
							+ scrollView.getPaddingBottom();
					// Bottom means the visible rect ends at child height plus both paddings plus
					// bottomOffset, e.g. 2000+10+10+0 = 2020.
					if ((sum) == bounds.bottom) {
						scrollView.listener.onBottomReached(bounds);
					} else {
						scrollView.listener.onNotAtBottom(bounds);
					}
				}
			}
		} else {
			scrollView.lastScrollY = scrollView.getScrollY();
			scrollView.postDelayed(scrollView.scrollChecker,
					scrollView.checkDelay);
		}
	}

}

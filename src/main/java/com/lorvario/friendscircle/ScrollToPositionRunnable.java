/*
 * Scrolls the other-user list so the entry being replied to sits just above the offset computed in
 * onResize.
 */
package com.lorvario.friendscircle;

import android.widget.ListView;

class ScrollToPositionRunnable implements Runnable {

	final int offset;
	final OthersFriendsCircleActivity activity;

	ScrollToPositionRunnable(OthersFriendsCircleActivity activity, int height) {
		this.activity = activity;
		this.offset = height;
	}

	@Override
	public void run() {
		// For example, currentIndex 3 with one header gives 5. If the list has 5 rows, row 4 is
		// selected; otherwise row 5's top is placed offset pixels down.
		int selectItem = activity.currentIndex + 1 + activity.listView.getHeaderViewsCount();
		if (selectItem == activity.listView.getCount()) {
			ListView view = activity.listView;
			view.setSelection(selectItem - 1);
		} else {
			activity.listView.setSelectionFromTop(selectItem, offset);
		}
	}
}

/*
 * Hides the suggestions as soon as the user starts dragging the list, unless they are locked or
 * already hidden; onScroll, idle and fling events are ignored.
 */
package com.lorvario.keyboard;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollStateListener implements OnScrollListener {
	final StockKeyboard keyboard;

	ScrollStateListener(StockKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		// Only a finger-driven scroll acts here; a fling follows a drag, which was already handled
		// when the drag started.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (!keyboard.suggestionsLocked && keyboard.suggestionsShown) {
				keyboard.setSuggestionsShown(false);
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}
}

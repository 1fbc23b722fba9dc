/*
 * Hides the soft keyboard when the user starts dragging the search results, using the search
 * input's window token. Other scroll events do nothing.
 */
package com.lorvario.square;

import android.widget.AbsListView;

class SearchUserScrollListener implements AbsListView.OnScrollListener {
	final SearchUserActivity activity;
	
	SearchUserScrollListener(SearchUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// The no-argument isActive() reports whether the input method is active for any
				// view, so the hide call is skipped when none is.
				if (activity.inputMethodManager.isActive()) {
					activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getApplicationWindowToken(), 0);
				}
				break;
			
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}

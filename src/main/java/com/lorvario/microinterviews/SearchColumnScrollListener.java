/*
 * Hides the soft keyboard as soon as the user starts dragging the search result list. The fling
 * and idle states do nothing, and so does onScroll.
 */
package com.lorvario.microinterviews;

import android.widget.AbsListView;

class SearchColumnScrollListener implements AbsListView.OnScrollListener {

    final SearchColumnActivity activity;

    SearchColumnScrollListener(SearchColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                // The keyboard is hidden only while the input method is active. The window token
                // comes from searchView, and flag 0 asks for a plain hide.
                if (activity.inputMethodManager.isActive()) {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchView
                            .getApplicationWindowToken(), 0);
                }
            }
            // This break sits after the case block but still ends the case, so TOUCH_SCROLL does
            // not fall through into FLING.
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {

                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


}

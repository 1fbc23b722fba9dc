/*
 * Resets the activity's comment input bar when the user starts dragging the circle list. Other
 * scroll states and the onScroll callback do nothing.
 */
package com.lorvario.friendscircle;

import android.widget.AbsListView;

class CircleScrollListener implements android.widget.AbsListView.OnScrollListener {

    final FriendsCircleActivity circleActivity;

    CircleScrollListener(FriendsCircleActivity activity) {
        circleActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only SCROLL_STATE_TOUCH_SCROLL is handled, so fling and idle transitions leave the input
        // bar as it is.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 拖拽事件
                circleActivity.inputBar.resetInputState(false);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}

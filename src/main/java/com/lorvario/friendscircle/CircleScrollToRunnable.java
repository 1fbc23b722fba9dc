/*
 * Scrolls the circle list so the row after the activity's currentIndex sits position pixels below
 * the top, and falls back to the last row when that target is past the end.
 */
package com.lorvario.friendscircle;

import android.widget.ListView;

class CircleScrollToRunnable implements Runnable {

    final FriendsCircleActivity circleActivity;
    final int position;

    CircleScrollToRunnable(FriendsCircleActivity activity, int i) {
        circleActivity = activity;
        position = i;
    }

    @Override
    public void run() {
        // Header views are added because ListView positions count them. For example, currentIndex
        // 3 with 1 header gives 5.
        int itemPosition = circleActivity.currentIndex + 1
                + circleActivity.listView.getHeaderViewsCount();

        // When itemPosition equals getCount() it is one past the last row, so the last row is
        // selected instead.
        if (itemPosition == circleActivity.listView.getCount()) {
            ListView view = circleActivity.listView;
            view.setSelection(itemPosition - 1);
        } else {
            circleActivity.listView.setSelectionFromTop(itemPosition, position);
        }
    }
}

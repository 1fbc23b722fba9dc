/*
 * Asks the activity's loader for older circle entries when the auto-load-more list reaches its
 * end, and hands it a callback that reports back to the same list.
 */
package com.lorvario.friendscircle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class CircleLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final FriendsCircleActivity circleActivity;

    CircleLoadMoreListener(FriendsCircleActivity activity) {
        circleActivity = activity;
    }

    // Requests the next page of circle entries
    @Override
    public void onLoadMore() {
        // myUserId is passed twice, then reqCode. A new callback is made for each request and
        // holds this listener so the reply can reach the activity.
        circleActivity.circleLoader.loadOlder(circleActivity.myUserId,
                circleActivity.myUserId,
                circleActivity.reqCode,
                new CircleLoadMoreCallback(this)
                );
    }
}

package com.lorvario.friendscircle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class CircleLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {

    final FriendsCircleActivity circleActivity;

    CircleLoadMoreListener(FriendsCircleActivity activity) {
        circleActivity = activity;
    }

    // Requests the next page of circle entries
    @Override
    public void a() {
        circleActivity.circleLoader.loadMore(circleActivity.myUserId,
                circleActivity.myUserId,
                circleActivity.userId,
                new CircleLoadMoreCallback(this)
                );
    }
}

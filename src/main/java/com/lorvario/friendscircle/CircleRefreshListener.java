package com.lorvario.friendscircle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CircleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendsCircleActivity circleActivity;

    CircleRefreshListener(FriendsCircleActivity activity) {
        circleActivity = activity;
    }

    /**
     * Reloads the first page; myUserId is passed twice, then the user whose circle is being shown.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        circleActivity.circleLoader.loadFirstPage(circleActivity.myUserId,
                circleActivity.myUserId,
                circleActivity.userId,
                new CircleRefreshCallback(this)
                );
    }

}

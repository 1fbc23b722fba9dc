package com.lorvario.friendscircle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CircleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendsCircleActivity circleActivity;

    CircleRefreshListener(FriendsCircleActivity activity) {
        circleActivity = activity;
    }

    /**
     * Reloads the first page; myUserId is passed twice, then the request code that picks the circle type.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        circleActivity.circleLoader.loadNewer(circleActivity.myUserId,
                circleActivity.myUserId,
                circleActivity.reqCode,
                new CircleRefreshCallback(this)
                );
    }

}

/*
 * Loads the next road sign page by calling startLoadTask with mode 1 and the msgTime of the last
 * road sign as the cursor.
 */
package com.lorvario.home;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class SubscribeRoadSignsLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final SubscribeRoadSignsActivity activity;

    SubscribeRoadSignsLoadMoreListener(SubscribeRoadSignsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        String msgTime;
        // An empty list has no last item, so "0" is sent, the same cursor a refresh uses.
        if (activity.roadSignsAdapter.getCount() > 0) {
            msgTime = activity.roadSignsAdapter.getRoadSign(activity.roadSignsAdapter.getCount() - 1).msgTime;
        } else {
            msgTime = "0";
        }
        //加载更多数据
        activity.startLoadTask(1, msgTime);
    }
}

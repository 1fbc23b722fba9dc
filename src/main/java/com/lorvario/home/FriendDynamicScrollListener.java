/*
 * Loads older friend events when the list comes to rest on its last row, using the time of the
 * last event as the cursor. It reads and writes the activity's canLoadMore, loadingMore and
 * endReached flags. While loadingMore is set, stopping at the bottom shows a toast instead of
 * loading.
 */
package com.lorvario.home;

import android.view.Gravity;
import android.widget.AbsListView;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.util.AppUtils;

class FriendDynamicScrollListener implements AbsListView.OnScrollListener {

    final HomeFriendDynamicActivity activity;

    FriendDynamicScrollListener(HomeFriendDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Nothing happens at the bottom unless canLoadMore is set.
                    if (activity.canLoadMore) {
                        if (!activity.loadingMore) {
                            if (activity.adapter.getDataList() != null && activity.adapter.getCount() > 0) {
                                ComponentEvent lastDynamic = activity.adapter.getDataList().get(activity.adapter.getCount() - 1);

                                if (lastDynamic != null) {
                                    // loadingMore is written false just before loadMore is called
                                    // with the last event's time.
                                    activity.loadingMore = false;
                                    activity.loadMore(lastDynamic.time);
                                }
                            }
                            // endReached is set whenever loadingMore was false, even when the list
                            // was empty and no load ran.
                            activity.endReached = true;
                        } else {
                            // The toast fires only if endReached was set. Clearing it straight
                            // after means the next stop at the bottom stays silent until the other
                            // branch sets it again.
                            if (activity.endReached) {
                                AppUtils.showToastWithGravity(activity, "当前是最后记录了", Gravity.CENTER);
                            }
                            activity.endReached = false;
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

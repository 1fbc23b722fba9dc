package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 我作为嘉宾的下拉到底部的加载更多
 *
 */
class IamGuestLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final IamGuestActivity activity;
    
    IamGuestLoadMoreListener(IamGuestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        // Skipped when there is no adapter or no items, since there is no last item to page from.
        if (activity.adapter != null && activity.adapter.getCount() > 0) {
            // The cursor comes from the last item, with its time as lastId and its issueId as startId.
            // pageIndex 1 marks a following page.
            activity.lastId = String
                    .valueOf(activity.adapter.getItemAt(activity.adapter.getCount() - 1).time);
            activity.startId = activity.adapter.getItemAt(activity.adapter.getCount() - 1).issueId;
            activity.pageIndex = 1;
            activity.reloadGuests();
        }
    }
}

/*
 * Load-more listener for the reference list, built like the recommendation one: the adapter's last
 * item id becomes lastId and loadList gets 1 as its second argument.
 */
package com.lorvario.upgold;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.upgold.entity.ReferenceInfo;

/**
 * Loads the gold reference after the last one shown.
 */
class ReferenceListFootLoadTask implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final UPGoldReferenceListActivity activity;

    ReferenceListFootLoadTask(UPGoldReferenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Left at 0 when the adapter is empty.
        long lastId = 0;
        if (activity.adapter.getCount() > 0) {
            ReferenceInfo last = activity.adapter.getItemAt(activity.adapter.getCount() - 1);
            lastId = last.id;
        }
        activity.loadList(String.valueOf(activity.getCurrentUserId()), 1, "", lastId);
    }
}

/*
 * Pull-down listener for the recommendation list: it reloads by calling loadList with 0 as the
 * second argument and lastId 0, where the load-more task sends 1 and its last item's id.
 */
package com.lorvario.upgold;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down refresh of the gold recommendation list from its first page.
 */
class RecommendListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final UPGoldRecommendListActivity activity;

    RecommendListRefreshListener(UPGoldRecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadList(String.valueOf(activity.getCurrentUserId()), 0, "", 0);
    }
}

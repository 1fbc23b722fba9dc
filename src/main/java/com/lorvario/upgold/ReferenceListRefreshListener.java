/*
 * Pull-down listener for the reference list: loadList is called with 0 as its second argument and
 * lastId 0, in contrast to the load-more task's 1 and last item id.
 */
package com.lorvario.upgold;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down refresh of the gold reference list from its first page.
 */
class ReferenceListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final UPGoldReferenceListActivity activity;

    ReferenceListRefreshListener(UPGoldReferenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadList(String.valueOf(activity.getCurrentUserId()), 0, "", 0);
    }
}

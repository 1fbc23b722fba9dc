/*
 * On pull-to-refresh, reloads SquareInfoActivity's list with its current sortType and stored
 * cursor field, not the last id used by load-more.
 */
package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SquareInfoRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SquareInfoActivity activity;

    SquareInfoRefreshListener(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        SquareInfoActivity.loadSquareList(activity, activity.sortType, activity.cursor);
    }
}

/*
 * Loads the next page of SquareInfoActivity's list at the end of scrolling, paging from the
 * activity's last id in its current sortType.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class SquareInfoLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final SquareInfoActivity activity;

    SquareInfoLoadMoreListener(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        String lastId = activity.getLastId();
        // A null last id means there is nothing to page from, so no load starts.
        if (lastId != null) {
            SquareInfoActivity.loadSquareList(activity, activity.sortType, lastId);
        }
    }
}

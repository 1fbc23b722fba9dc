package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class SquareInfoLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
    final SquareInfoActivity activity;

    SquareInfoLoadMoreListener(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        String lastId = activity.getLastId();
        if (lastId != null) {
            SquareInfoActivity.loadSquareList(activity, activity.sortType, lastId);
        }
    }
}

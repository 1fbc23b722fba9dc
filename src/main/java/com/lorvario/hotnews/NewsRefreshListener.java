/*
 * A pull from the top reloads from the newest news, unlike NewsFootLoadTask, which continues from
 * the last row.
 */
package com.lorvario.hotnews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull from the top loads the newest hot news again. */
class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HotNewsListActivity activity;

    NewsRefreshListener(HotNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Mode 0 with "0" as the time starts from the newest news rather than from a given row.
        activity.loadPage(0, "0");
    }
}

/*
 * Loads older news when the list reaches its end. It passes the id and name of the last adapter
 * item to loadNews, with 1 as the second argument. With no adapter or an empty list it falls back
 * to name "0" and id 0.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.weipan.entity.WeipanItem;

class NewsListLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final WeipanNewsListActivity activity;
    NewsListLoadMoreListener(WeipanNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        String name = "0";
        long id = 0L;
        if(activity.adapter != null && activity.adapter.getCount() > 0) {
            WeipanItem item = activity.adapter.getItemAt(activity.adapter.getCount() - 1);
            if(item != null) {
                id = item.id;
                name = item.name;
            }
        }

        activity.loadNews(String.valueOf(activity.getCurrentUserId()), 1, name, id);
    }
}

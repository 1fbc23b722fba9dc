/*
 * Loads the next page of news. The cursor is the last adapter item's name and id, or "0" and 0
 * when there is no adapter, no items or a null item. It goes to loadNews for the activity's
 * channel with 1 where the refresh listener passes 0.
 */
package com.lorvario.upgold;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.weipan.entity.WeipanItem;

class NewsListLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener{
    final UPGoldNewsListActivity activity;

    NewsListLoadMoreListener(UPGoldNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        String listModule = "0";
        long latestItemId = 0;
        if (activity.newsAdapter != null && activity.newsAdapter.getCount() > 0) {
            WeipanItem item = activity.newsAdapter.getItemAt(activity.newsAdapter.getCount() - 1);
            if (item != null) {
                listModule = item.name;
                latestItemId = item.id;
            }
        }
        activity.loadNews(String.valueOf(activity.getChannelId()), 1, listModule, latestItemId);
    }
}

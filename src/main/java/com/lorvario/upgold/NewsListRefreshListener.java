/*
 * Refreshes news from the top. The first adapter item's name and id are passed as the cursor,
 * falling back to "0" and 0 when there is no adapter, no items or a null first item. The second
 * loadNews argument is 0, where load-more passes 1.
 */
package com.lorvario.upgold;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvario.weipan.entity.WeipanItem;

class NewsListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    final UPGoldNewsListActivity activity;

    NewsListRefreshListener(UPGoldNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String listModule = "0";
        long latestItemId = 0;
        if (activity.newsAdapter != null && activity.newsAdapter.getCount() > 0) {
            WeipanItem item = activity.newsAdapter.getItemAt(0);
            if (item != null) {
                listModule = item.name;
                latestItemId = item.id;
            }
        }
        activity.loadNews(String.valueOf(activity.getChannelId()), 0, listModule, latestItemId);
    }
}

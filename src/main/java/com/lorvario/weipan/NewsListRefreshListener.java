/*
 * Pull-to-refresh handler that passes the id and name of the first adapter item to loadNews, with
 * 0 as the second argument. With no adapter, an empty list or a null first item it sends name "0"
 * and id 0.
 */
package com.lorvario.weipan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvario.weipan.entity.WeipanItem;

class NewsListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final WeipanNewsListActivity activity;
    NewsListRefreshListener(WeipanNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String name = "0";
        long id = 0L;
        if(activity.adapter != null && activity.adapter.getCount() > 0) {
            WeipanItem item = activity.adapter.getItemAt(0);
            if(item != null) {
                id = item.id;
                name = item.name;
            }
        }

        activity.loadNews(String.valueOf(activity.getCurrentUserId()), 0, name, id);
    }
}

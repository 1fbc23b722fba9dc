/*
 * Pull-to-refresh handler that reloads the party backgrounds from the start by calling loadImages
 * with mode 0 and zero for both keys, whereas load-more passes 1 and the last item's keys.
 */
package com.lorvario.circle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectPartyBackgroundRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView> {

    final SelectPartyBackgroundImageActivity activity;

    SelectPartyBackgroundRefreshListener(SelectPartyBackgroundImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadImages(0, 0L, 0L);
    }
}

/*
 * On pull-to-refresh, reloads the claim history from the first page by passing "0" for cursor,
 * cursor type and page, which makes showResult replace the list.
 */
package com.lorvario.circle.gift;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GiftHisRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CircleGiftHisActivity activity;

    GiftHisRefreshListener(CircleGiftHisActivity giftHisActivity) {
        activity = giftHisActivity;
    }

    public void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
    	activity.loadHistory("0", "0", "0");
    }
}

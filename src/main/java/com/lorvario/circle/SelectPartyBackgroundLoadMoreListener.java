/*
 * Loads the next page of party backgrounds when the list reaches its end. It passes mode 1 with
 * the userId and circleId of the last loaded item as the paging key, so the adapter must hold at
 * least one item.
 */
package com.lorvario.circle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.circle.entity.CircleUserRef;

class SelectPartyBackgroundLoadMoreListener
    implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final SelectPartyBackgroundImageActivity activity;

    SelectPartyBackgroundLoadMoreListener(SelectPartyBackgroundImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.loadImages(1, this.activity.adapter.getItemAt(this.activity.adapter.getCount() - 1).userId,
                        this.activity.adapter.getItemAt(this.activity.adapter.getCount() - 1).circleId);
    }
}

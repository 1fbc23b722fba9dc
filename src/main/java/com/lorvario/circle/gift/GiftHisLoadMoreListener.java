package com.lorvario.circle.gift;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.circle.entity.CircleGiftInfo;

/**
 * Pull-to-refresh auto-load-more callback for the gift history list. It pages forward using the
 * last loaded record as the cursor.
 */
class GiftHisLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {


    final CircleGiftHisActivity activity;

    GiftHisLoadMoreListener(CircleGiftHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // 以列表最后一条记录为起点加载更多
        CircleGiftInfo info = this.activity.adapter.getItemAt(this.activity.adapter.getCount() - 1);
        if (info != null) {
            // Passes the last item's lotteryId and time, plus updown "1", to load more. A null last
            // item means nothing is requested.
            this.activity.loadHistory(info.lotteryId, info.createTime, "1");
        }
    }
}

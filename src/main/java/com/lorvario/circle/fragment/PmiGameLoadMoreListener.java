/*
 * Asks the fragment for the next page when the list auto-loads more, using the last adapter item
 * as the cursor.
 */
package com.lorvario.circle.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.circle.entity.CircleGameItem;

class PmiGameLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final CirclePmiGameFragment fragment;

    PmiGameLoadMoreListener(CirclePmiGameFragment pmiGameFragment) {
        fragment = pmiGameFragment;
    }

    public void onLoadMore() {
        if (fragment.adapter != null) {
            // The first argument is 1 here, where a refresh passes 0. The last row's gameId and
            // gameName mark where the page continues.
            fragment.loadPage(1L, fragment.adapter.getItemAt(fragment.adapter.getCount() - 1).gameId, fragment.adapter.getItemAt(fragment.adapter.getCount() - 1).gameName);
        }
    }
}

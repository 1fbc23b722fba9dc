/*
 * On pull-to-refresh, reloads the fragment's list from the start by passing 0, 0 and "0", where
 * load-more passes 1 and the last row's gameId and gameName.
 */
package com.lorvario.circle.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PmiGameRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CirclePmiGameFragment fragment;

    PmiGameRefreshListener(CirclePmiGameFragment pmiGameFragment) {
        fragment = pmiGameFragment;
    }

    public void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        fragment.loadPage(0L, 0L, "0");
    }
}

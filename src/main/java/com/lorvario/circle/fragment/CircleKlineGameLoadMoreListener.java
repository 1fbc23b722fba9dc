/*
 * Requests the page that follows the last game shown, keyed by that game's gameId and createTime,
 * with 1 as the paging flag.
 */
package com.lorvario.circle.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.circle.entity.CircleGameItem;

class CircleKlineGameLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener{

	final CircleKlineGameFragment fragment;
	
	CircleKlineGameLoadMoreListener(CircleKlineGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// Precondition: the adapter holds at least one game, because getCount() - 1 is used as the
		// index.
		if(fragment.adapter!=null){
			fragment.loadPage(1L, fragment.adapter.getItemAt(fragment.adapter.getCount() - 1).gameId, fragment.adapter.getItemAt(fragment.adapter.getCount() - 1).createTime); // guess: the paging "time" is the last game's createTime
		}
		
	}
	
}

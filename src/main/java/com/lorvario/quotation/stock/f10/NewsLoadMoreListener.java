package com.lorvario.quotation.stock.f10;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class NewsLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
	final F10NewsFragment fragment;

	NewsLoadMoreListener(F10NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadNews(false);

	}
}

package com.lorvario.quotation.stock.f10;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class ReportLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
	final F10ReportFragment fragment;

	ReportLoadMoreListener(F10ReportFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadNews(false);

	}
}

package com.lorvario.upgold;

/**
 * Loads the next transfer-history page when the list auto-loads more.
 */
class HisTransferLoadMoreListener
		implements
		com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase.a_2 {
	final UPGoldHisTransferActivity activity;

	HisTransferLoadMoreListener(UPGoldHisTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// Incremented before loadData, which reads pageIndex.
		activity.pageIndex++;
		activity.loadData();
	}
}

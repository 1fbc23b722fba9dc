/*
 * Lists current exchange records with pull-to-refresh and footer load-more. It also puts a
 * right-aligned custom view in the action bar, and clicks on that view go to
 * HistoryExchangeClickListener. onCreate wires up the list and at once requests the first page
 * through queryCurrExchange.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.ExchangeRecordAdapter;
import com.velrodor.tradesdk.UPGoldTradeManager;

/**
 * 当前兑换记录
 * 
 */
public class UPGoldCurrentExchangeActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore listView;
	ExchangeRecordAdapter adapter;
	//每页显示条数
	private final int pageSize = 20;
	/**
	 * 页码
	 */
	int pageNum = 1;// 1基索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgold_activity_current_exchange);
		listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pull_to_refresh);
		View actionView = LayoutInflater.from(getActivityContext()).inflate(R.layout.upgold_actionbar_current_exchange, null);

		// WRAP_CONTENT width with CENTER_VERTICAL | RIGHT gravity keeps the custom view at its own
		// width at the right end of the action bar.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		actionBar.setCustomView(actionView, params);
		adapter = new ExchangeRecordAdapter(getActivityContext());
		// A transparent selector hides the press highlight on list rows.
		listView.getRefreshableView().setSelector(android.R.color.transparent);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ListRefreshListener(this));
		listView.setFootLoadTask(new ListLoadMoreListener(this));
		actionView.setOnClickListener(new HistoryExchangeClickListener(this));
		listView.resetLoadMore();

		queryCurrExchange();
	}

	/**
	 * 当前兑换记录
	 */
	final void queryCurrExchange() {
		// Every call resets to the first page, so a call made after loading page 3 fetches page 1
		// again with 20 rows.
		pageNum = 1;
		UPGoldTradeManager.getTradeManager(this).upGoldQueryCurrExch(pageSize, pageNum, new CurrentExchangeRefreshCallback(this));
	}
}

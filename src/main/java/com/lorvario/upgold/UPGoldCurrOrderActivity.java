/*
 * Shows the user's current entrust orders in a pull-to-refresh list, with a header tab that opens
 * UPGoldHisOrderActivity. The refresh listener, footer load-more task, cancel-order listener and
 * delayed refresh task each receive this activity. queryCurrOrder sends pageSize and pageNum to
 * UPGoldTradeManager with an OrderQueryCallback.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.EntrustOrderAdapter;
import com.lorvario.util.IntentUtil;
import com.velrodor.tradesdk.UPGoldTradeManager;

public class UPGoldCurrOrderActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	private TextView entrustTab;
	
    PullToRefreshListViewAutoLoadMore listView;

	EntrustOrderAdapter adapter;

	/**
	 * Paging state read by queryCurrOrder; page numbers count from 1.
	 */
	int pageSize = 20;
	int pageNum = 1;
	boolean autoRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgold_activity_curr_listview);
		actionBar.setCustomView(R.layout.upgold_actionbar_entrust);
		entrustTab = (TextView) findViewById(R.id.tvHisEntrust);

		listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		listView.setOnRefreshListener(new CurrOrderRefreshListener(this));
		listView.setFootLoadTask(new CurrOrderLoadMoreListener(this));
		adapter = new EntrustOrderAdapter(this);
		adapter.setOnCancelOrderListener(new CancelOrderListener(this));
		listView.setAdapter(adapter);
		entrustTab.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoRefresh) {
			// While autoRefresh is true, every resume posts CurrOrderRefreshTask to run on the
			// list view 500 ms later instead of querying at once.
			listView.postDelayed(new CurrOrderRefreshTask(this), 500L);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHisEntrust:
			IntentUtil.startActivity(this, UPGoldHisOrderActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends pageSize and pageNum as they stand; this method changes neither.
	 */
	final void queryCurrOrder() {
		UPGoldTradeManager.getTradeManager(this).upGoldQueryCurrOrder(pageSize, pageNum, new OrderQueryCallback(this));
	}
}

/*
 * Shows current transfer records in a pull-to-refresh list backed by ExchangeBalanceAdapter, with
 * a header tab that opens UPGoldHisTransferActivity. The refresh listener, footer load-more task
 * and delayed resume task each receive this activity. queryCurrTransfer sends pageSize and pageNum
 * to upGoldQueryCurrExchbal with an ExchBalCallback.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.ExchangeBalanceAdapter;
import com.lorvario.util.IntentUtil;
import com.velrodor.tradesdk.UPGoldTradeManager;

public class UPGoldCurrTransferActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	private TextView transferTab;
	
	PullToRefreshListViewAutoLoadMore listView;
	
	ExchangeBalanceAdapter adapter;

	/**
	 * Page size and 1-based page number read by queryCurrTransfer.
	 */
	int pageSize = 20;
	int pageNum = 1;
	boolean autoRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgold_activity_curr_listview);
		actionBar.setCustomView(R.layout.upgold_actionbar_turnover_detail);
		transferTab = (TextView) findViewById(R.id.tvHisTransfer);

		listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		listView.setOnRefreshListener(new TransferRefreshListener(this));
		listView.setFootLoadTask(new TransferLoadMoreListener(this));

		adapter = new ExchangeBalanceAdapter(this);
		listView.setAdapter(adapter);
		transferTab.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoRefresh) {
			// While autoRefresh is true, each resume posts CurrTransferRefreshTask to the list
			// view's message queue, to run 500 ms later.
			listView.postDelayed(new CurrTransferRefreshTask(this), 500L);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHisTransfer:
			IntentUtil.startActivity(this, UPGoldHisTransferActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the paging fields unchanged; nothing here advances pageNum.
	 */
	final void queryCurrTransfer() {
		UPGoldTradeManager.getTradeManager(this).upGoldQueryCurrExchbal(pageSize, pageNum, new ExchBalCallback(this));
	}
}

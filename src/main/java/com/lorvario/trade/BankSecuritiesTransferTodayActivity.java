/*
 * Screen listing today's bank-securities transfers with pull-to-refresh and automatic load-more.
 * It does not load in onCreate; it posts TodayRefreshRunnable after a delay. Every load goes
 * through the static loadData, which cancels the previous BrokerPageTask and saves the next page's
 * position in pageToken. The action bar's custom view opens the history screen.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.trade.adapter.BankTransferHistoryAdapter;
import com.lorvario.trade.entity.BankTransaction;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.parser.BankTransactionParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;


/**
 * 当日银证转账, paged through position_str; the action bar's 历史 opens the transfers of past days.
 */
public class BankSecuritiesTransferTodayActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore refreshView;
	BankTransferHistoryAdapter transferAdapter;
	/** 下一页的位置, empty for the first page */
	String pageToken = "";
	/**
	 * Lets other classes trigger a refresh through the list view instead of calling loadData
	 * directly.
	 */
	final Presenter presenter = new Presenter();
	private BrokerPageTask<BankTransaction> queryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulic_simple_listview_load_more);
		setTitle("当日转账");
		actionBar.setCustomView(R.layout.trade_query_history_menu);
		findViewById(R.id.tvHistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(BankSecuritiesTransferTodayActivity.this, BankSecuritiesTransferHistoryActivity.class);
			}
		});
		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new TodayRefreshListener(this));
		refreshView.setFootLoadTask(new TodayLoadMoreListener(this));
		refreshView.getRefreshableView().setSelector(android.R.color.transparent);
		transferAdapter = new BankTransferHistoryAdapter(this);
		refreshView.setAdapter(transferAdapter);
		// The Handler is created on the main thread, so the runnable runs there 500 ms after
		// creation.
		new Handler().postDelayed(new TodayRefreshRunnable(this), 500);
	}

	/** Shows the list refreshing, which loads the first page. */
	class Presenter {
		void refresh() {
			// Only puts the list into its refreshing state; the load itself runs from the list's
			// refresh listener.
			refreshView.setRefreshing();
		}
	}

	/**
	 * Static and given the activity explicitly, so callers outside the activity instance can start
	 * a load; there is never a progress dialog.
	 */
	static void loadData(final BankSecuritiesTransferTodayActivity activity, final String position) {
		AppUtils.cancelTask(activity.queryTask);
		activity.queryTask = (BrokerPageTask<BankTransaction>) new BrokerPageTask<BankTransaction>(activity,
				activity.refreshView, activity.transferAdapter, "transferQuerys", new BankTransactionParser(), "今日没有转账",
				position, false) {
			@Override
			String request(TradeParams params) throws Exception {
				// Captures this call's position; an empty one asks for the first page.
				return AccountApi.getInstance().requestTransferToday(activity.getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, position);
			}

			@Override
			void onNextPosition(String nextPosition) {
				activity.pageToken = nextPosition;
			}
		}.executeTask();
	}
}

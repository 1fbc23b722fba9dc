/*
 * Lists today's trades in a list that loads more pages from its footer and has no pull-to-refresh.
 * onCreate wires the list and asks for the first page with an empty position. queryBusiness
 * replaces any running query with a BrokerPageTask. That task calls requestFinish with the given
 * position and stores the server's next position in positionStr.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.trade.adapter.QueryTransactionAdapter;
import com.lorvario.trade.entity.BusinessRecord;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.parser.BusinessRecordParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;


/**
 * 当日成交查询, paged through position_str; the action bar's 历史 opens 历史成交.
 */
public class QueryBusinessActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore refreshView;
	QueryTransactionAdapter businessAdapter;
	/** 下一页的位置, empty for the first page */
	String positionStr = "";
	private BrokerPageTask<BusinessRecord> queryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulic_simple_listview_load_more);
		setTitle("当日成交");
		actionBar.setCustomView(R.layout.trade_query_history_menu);
		findViewById(R.id.tvHistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(QueryBusinessActivity.this, QueryHistoryBusinessActivity.class);
			}
		});
		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Pull-to-refresh is disabled, so new pages arrive only through the footer load task.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshView.setFootLoadTask(new QueryBusinessLoadMoreListener(this));
		ListView listView = refreshView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		businessAdapter = new QueryTransactionAdapter(this);
		refreshView.setAdapter(businessAdapter);
		// An empty position requests the first page, shown with the progress dialog.
		queryBusiness(true, "");
	}

	final void queryBusiness(final boolean showProgress, final String position) {
		// The running query is cancelled before queryTask is replaced, so only one page request is
		// tracked at a time.
		AppUtils.cancelTask(queryTask);
		queryTask = (BrokerPageTask<BusinessRecord>) new BrokerPageTask<BusinessRecord>(this, refreshView, businessAdapter,
				"businessQuerys", new BusinessRecordParser(), "今日没有成交", position, showProgress) {
			@Override
			String request(TradeParams params) throws Exception {
				// The task supplies the stored trading params, and the position is passed through
				// unchanged as the page cursor.
				return AccountApi.getInstance().requestFinish(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, position);
			}

			@Override
			void onNextPosition(String nextPosition) {
				// The server's cursor for the following page is kept here for the next load.
				positionStr = nextPosition;
			}
		}.executeTask();
	}
}

/*
 * Lists today's orders with both pull-to-refresh and footer paging. onCreate wires the list and
 * its refresh and load-more listeners, then requests the first page. queryEntrust replaces any
 * running query with a BrokerPageTask. That task calls requestEntrustToday with the given position
 * and stores the next cursor in positionStr.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.trade.adapter.EntrustAdapter;
import com.lorvario.trade.entity.EntrustItem;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.parser.EntrustItemParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;


/**
 * 当日委托查询, paged through position_str; the action bar's 历史 opens 历史委托.
 */
public class QueryEntrustActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore refreshView;
	EntrustAdapter entrustAdapter;
	/** 下一页的位置, empty for the first page */
	String positionStr = "";
	private BrokerPageTask<EntrustItem> queryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulic_simple_listview_load_more);
		setTitle("当日委托");
		actionBar.setCustomView(R.layout.trade_query_history_menu);
		findViewById(R.id.tvHistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(QueryEntrustActivity.this, QueryHistoryEntrustActivity.class);
			}
		});
		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Unlike today's trades screen, this list can be pulled from the top to reload.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new QueryEntrustRefreshListener(this));
		refreshView.setFootLoadTask(new QueryEntrustLoadMoreListener(this));
		ListView listView = refreshView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		entrustAdapter = new EntrustAdapter(this);
		refreshView.setAdapter(entrustAdapter);
		// An empty position requests the first page, shown with the progress dialog.
		queryEntrust(true, "");
	}

	final void queryEntrust(final boolean showProgress, final String position) {
		// The running query is cancelled before queryTask is replaced, so a pull and a footer load
		// are not tracked at once.
		AppUtils.cancelTask(queryTask);
		queryTask = (BrokerPageTask<EntrustItem>) new BrokerPageTask<EntrustItem>(this, refreshView, entrustAdapter,
				"entrustQuerys", new EntrustItemParser(), "今日没有委托", position, showProgress) {
			@Override
			String request(TradeParams params) throws Exception {
				// The position passed to queryEntrust is sent as the page cursor, with the stored
				// trading params.
				return AccountApi.getInstance().requestEntrustToday(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, position);
			}

			@Override
			void onNextPosition(String nextPosition) {
				// The server's cursor for the next page replaces the previous one here.
				positionStr = nextPosition;
			}
		}.executeTask();
	}
}

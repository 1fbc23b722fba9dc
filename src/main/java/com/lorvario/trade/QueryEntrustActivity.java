package com.lorvario.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.adapter.EntrustAdapter;
import com.lorvario.trade.entity.EntrustItem;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.AccountInfoParser;
import com.lorvario.trade.entity.parser.AssetsParser;
import com.lorvario.trade.entity.parser.EntrustItemParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当日委托查询, paged through position_str; the action bar's 历史 opens 历史委托.
 */
public class QueryEntrustActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore refreshView;
	EntrustAdapter entrustAdapter;
	/** 下一页的位置, empty for the first page */
	String positionStr = "";
	private EntrustTask queryTask;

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
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new QueryEntrustRefreshListener(this));
		refreshView.setFootLoadTask(new QueryEntrustLoadMoreListener(this));
		ListView listView = refreshView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		entrustAdapter = new EntrustAdapter(this);
		refreshView.setAdapter(entrustAdapter);
		queryEntrust(true, "");
	}

	final void queryEntrust(boolean showProgress, String position) {
		AppUtils.cancelTask(queryTask);
		queryTask = (EntrustTask) new EntrustTask(showProgress, position).executeTask();
	}

	class EntrustTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private final boolean showProgress;
		private final String position;
		private Exception exception;
		private TradeParams params;

		EntrustTask(boolean showProgress, String position) {
			this.showProgress = showProgress;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress)
				showProgressDialog();
			params = TradePrefs.loadParams(QueryEntrustActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... p) {
			try {
				String result = AccountApi.getInstance().requestEntrustToday(getApp().getClientId(), params.userId,
						params.sessionId, params.userToken, params.clientId, params.tjrToken, position);
				if (!TextUtils.isEmpty(result))
					return new AssetsParser().parse(new JSONObject(result));
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			if (showProgress)
				dismissProgressDialog();
			refreshView.onRefreshComplete();
			if (response == null) {
				if (exception != null)
					HttpErrorHandler.handle(QueryEntrustActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					JSONObject data = new JSONObject(response.data);
					AppUtils.handleUpdateJson(QueryEntrustActivity.this, data, new AccountInfoParser());
					ResultList<EntrustItem> list = new ResultList<EntrustItem>();
					if (JsonParamUtil.hasNonEmptyString(data, "entrustQuerys")) {
						JSONArray array = data.getJSONArray("entrustQuerys");
						EntrustItemParser parser = new EntrustItemParser();
						for (int i = 0; i < array.length(); i++)
							list.add(parser.parse(array.getJSONObject(i)));
					}
					if (TextUtils.isEmpty(position)) {
						entrustAdapter.setItems(list);
						if (list.isEmpty())
							AppUtils.showShortToast("今日没有委托", QueryEntrustActivity.this);
					} else {
						entrustAdapter.addAll(list);
						entrustAdapter.notifyDataSetChanged();
					}
					positionStr = data.optString("position_str", "");
					refreshView.setLoadMoreState(true, TextUtils.isEmpty(positionStr));
				} catch (Exception e) {
				}
			} else {
				new TradeErrorHandler(QueryEntrustActivity.this, response.resultCode, response.message,
						getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}

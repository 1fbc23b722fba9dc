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
import com.lorvario.trade.adapter.QueryTransactionAdapter;
import com.lorvario.trade.entity.BusinessRecord;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.AccountInfoParser;
import com.lorvario.trade.entity.parser.AssetsParser;
import com.lorvario.trade.entity.parser.BusinessRecordParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当日成交查询, paged through position_str; the action bar's 历史 opens 历史成交.
 */
public class QueryBusinessActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore refreshView;
	QueryTransactionAdapter businessAdapter;
	/** 下一页的位置, empty for the first page */
	String positionStr = "";
	private BusinessTask queryTask;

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
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshView.setFootLoadTask(new QueryBusinessLoadMoreListener(this));
		ListView listView = refreshView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		businessAdapter = new QueryTransactionAdapter(this);
		refreshView.setAdapter(businessAdapter);
		queryBusiness(true, "");
	}

	final void queryBusiness(boolean showProgress, String position) {
		AppUtils.cancelTask(queryTask);
		queryTask = (BusinessTask) new BusinessTask(showProgress, position).executeTask();
	}

	class BusinessTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private final boolean showProgress;
		private final String position;
		private Exception exception;
		private TradeParams params;

		BusinessTask(boolean showProgress, String position) {
			this.showProgress = showProgress;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress)
				showProgressDialog();
			params = TradePrefs.loadParams(QueryBusinessActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... p) {
			try {
				String result = AccountApi.getInstance().requestFinish(getApp().getClientId(), params.userId,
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
					HttpErrorHandler.handle(QueryBusinessActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					JSONObject data = new JSONObject(response.data);
					AppUtils.handleUpdateJson(QueryBusinessActivity.this, data, new AccountInfoParser());
					ResultList<BusinessRecord> list = new ResultList<BusinessRecord>();
					if (JsonParamUtil.hasNonEmptyString(data, "businessQuerys")) {
						JSONArray array = data.getJSONArray("businessQuerys");
						BusinessRecordParser parser = new BusinessRecordParser();
						for (int i = 0; i < array.length(); i++)
							list.add(parser.parse(array.getJSONObject(i)));
					}
					if (TextUtils.isEmpty(position)) {
						businessAdapter.setItems(list);
						if (list.isEmpty())
							AppUtils.showShortToast("今日没有成交", QueryBusinessActivity.this);
					} else {
						businessAdapter.addAll(list);
						businessAdapter.notifyDataSetChanged();
					}
					positionStr = data.optString("position_str", "");
					refreshView.setLoadMoreState(true, TextUtils.isEmpty(positionStr));
				} catch (Exception e) {
				}
			} else {
				new TradeErrorHandler(QueryBusinessActivity.this, response.resultCode, response.message,
						getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}

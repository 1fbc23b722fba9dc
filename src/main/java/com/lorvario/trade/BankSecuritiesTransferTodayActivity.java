package com.lorvario.trade;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.adapter.BankTransferHistoryAdapter;
import com.lorvario.trade.entity.BankTransaction;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.AccountInfoParser;
import com.lorvario.trade.entity.parser.AssetsParser;
import com.lorvario.trade.entity.parser.BankTransactionParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当日银证转账, paged through position_str; the action bar's 历史 opens the transfers of past days.
 */
public class BankSecuritiesTransferTodayActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore refreshView;
	BankTransferHistoryAdapter transferAdapter;
	/** 下一页的位置, empty for the first page */
	String pageToken = "";
	final Presenter presenter = new Presenter();
	private TodayTask queryTask;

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
		new Handler().postDelayed(new TodayRefreshRunnable(this), 500);
	}

	/** Shows the list refreshing, which loads the first page. */
	class Presenter {
		void refresh() {
			refreshView.setRefreshing();
		}
	}

	static void loadData(BankSecuritiesTransferTodayActivity activity, String position) {
		AppUtils.cancelTask(activity.queryTask);
		activity.queryTask = (TodayTask) activity.new TodayTask(position).executeTask();
	}

	class TodayTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private final String position;
		private Exception exception;
		private TradeParams params;

		TodayTask(String position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			params = TradePrefs.loadParams(BankSecuritiesTransferTodayActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... p) {
			try {
				String result = AccountApi.getInstance().requestTransferToday(getApp().getClientId(), params.userId,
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
			refreshView.onRefreshComplete();
			if (response == null) {
				if (exception != null)
					HttpErrorHandler.handle(BankSecuritiesTransferTodayActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					JSONObject data = new JSONObject(response.data);
					AppUtils.handleUpdateJson(BankSecuritiesTransferTodayActivity.this, data, new AccountInfoParser());
					ResultList<BankTransaction> list = new ResultList<BankTransaction>();
					if (JsonParamUtil.hasNonEmptyString(data, "transferQuerys")) {
						JSONArray array = data.getJSONArray("transferQuerys");
						BankTransactionParser parser = new BankTransactionParser();
						for (int i = 0; i < array.length(); i++)
							list.add(parser.parse(array.getJSONObject(i)));
					}
					if (TextUtils.isEmpty(position)) {
						transferAdapter.setItems(list);
						if (list.isEmpty())
							AppUtils.showShortToast("今日没有转账", BankSecuritiesTransferTodayActivity.this);
					} else {
						transferAdapter.addAll(list);
						transferAdapter.notifyDataSetChanged();
					}
					pageToken = data.optString("position_str", "");
					refreshView.setLoadMoreState(true, TextUtils.isEmpty(pageToken));
				} catch (Exception e) {
				}
			} else {
				new TradeErrorHandler(BankSecuritiesTransferTodayActivity.this, response.resultCode, response.message,
						getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}
}

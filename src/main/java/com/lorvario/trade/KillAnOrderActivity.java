/*
 * Shows the user's cancellable entrusted orders in a pull-to-refresh list and pages through them
 * with a server cursor. onCreate sets up the list, adapter and listeners, then starts the first
 * query. Each EntrustQueryTask reads trade session parameters from TradePrefs before its
 * background call and parses the reply into a TradeResponse. Its onPostExecute either replaces or
 * appends the adapter's items, depending on positionStr. positionStr is the only state shared
 * between queries, so loadData clears it before a first-page query, while loadMore keeps it.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.trade.adapter.KillAnOrderAdapter;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.EntrustItemParser2;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.EmptyViewFactory;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 委托撤销列表页面
 * 
 */
public class KillAnOrderActivity extends TJRBaseActionBarSwipeBackActivity {
	private PullToRefreshListViewAutoLoadMore refreshView;
	private ListView listView;
	private KillAnOrderAdapter entrustAdapter;
	/**
	 * Last started query. loadData cancels it before replacing it; loadMore only overwrites the
	 * reference.
	 */
	private EntrustQueryTask queryTask;
	private TradeResponseParser entrustParser;
	private TradeParamsParser paramsParser;
	private EntrustItemParser2 entrustItemParser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_kill_an_order);
		entrustParser = new TradeResponseParser();
		paramsParser = new TradeParamsParser();
		entrustItemParser = new EntrustItemParser2();
		refreshView = (PullToRefreshListViewAutoLoadMore) this
				.findViewById(R.id.pullToRefreshListView);
		// Only a pull from the top triggers a refresh. Further pages come through the footer load
		// task set below.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = refreshView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setSelector(android.R.color.transparent);
		entrustAdapter = new KillAnOrderAdapter(KillAnOrderActivity.this,
				entrustParser,paramsParser);
		refreshView.setAdapter(entrustAdapter);
		refreshView.setOnRefreshListener(new KillOrderRefreshListener(KillAnOrderActivity.this));
		refreshView.setFootLoadTask(new KillOrderLoadMoreListener(KillAnOrderActivity.this));
		// The first load passes true, so a progress dialog covers it.
		loadData(true);
	}
	
	/**
	 * Called only when the first page comes back empty. Nothing in this class calls setContentView
	 * with the list layout again afterwards.
	 */
	public void showEmptyView() {
		setContentView(EmptyViewFactory.createEmptyView("没有可撤销的委托记录", this));
	}
	
	/**
	 * Paging cursor shared by every query. An empty value makes the next result replace the list,
	 * and a non-empty value makes it append. Every load but a load-more, a pull-to-refresh too,
	 * resets it, so the list is reloaded from its first page.
	 */
	private String positionStr = "";
	/**
	 * One query against the withdraw endpoint, for either the first page or a later one. Which one
	 * is decided by positionStr, both when the request is built and when the result arrives.
	 */
	class EntrustQueryTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private Exception exception;
		private TradeParams tradeParams;
		/**
		 * Only decides whether a progress dialog is shown and dismissed, not whether this is a
		 * first-page or next-page query.
		 */
		private boolean isRefresh;
		public EntrustQueryTask(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isRefresh) {
				showProgressDialog();
			}
			tradeParams = TradePrefs.loadParams(KillAnOrderActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... params) {
			try {
				// An empty positionStr asks for the first page. Otherwise it is the cursor stored
				// by the previous page.
				String result = AccountApi.getInstance().requestEntrustWithdraw(
						getApp().getClientId(),
						tradeParams.userId, tradeParams.sessionId,
						tradeParams.userToken, tradeParams.clientId,
						tradeParams.tjrToken, positionStr);
				Log.d("result", "result==" + result);
				// An empty body and a thrown exception both return null. Only the exception case
				// leaves something to report in onPostExecute.
				if (!TextUtils.isEmpty(result)) {
					return entrustParser.parse(new JSONObject(result));
				}
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			if  (isRefresh) {
				dismissProgressDialog();
			}
			// positionStr still holds the cursor this request was sent with, because it is updated
			// only further down. A first-page result ends the pull-to-refresh animation; a failed
			// next-page load switches the footer's load-more off.
			if (TextUtils.isEmpty(positionStr)) {
				refreshView.onRefreshComplete();
			} else {
				if (exception != null)
					refreshView.setLoadMoreState(false, false);
			}
			
			// A null response without an exception (an empty body) is dropped silently, and the
			// list stays as it was.
			if (response == null) {
				if (exception != null)
					HttpErrorHandler.handle(KillAnOrderActivity.this, exception);
			} else {
				if (response.isSuccess()) {
					try {
						// A success with empty data changes nothing: no items, no cursor change
						// and no footer update.
						if (!TextUtils.isEmpty(response.data)) {
							JSONObject jsonObject = new JSONObject(response.data);
							AppUtils.handleUpdateJson(KillAnOrderActivity.this, jsonObject, paramsParser);
							ResultList entrustList = new ResultList();
					
							// A missing or empty entrustQuerys gives an empty list, which counts
							// as an empty page below.
							if (JsonParamUtil.hasNonEmptyString(jsonObject, "entrustQuerys")) {
								JSONArray jsonArray = jsonObject.getJSONArray("entrustQuerys");
								if (jsonArray != null && jsonArray.length() > 0) {
									int size = jsonArray.length();
									for (int i = 0; i < size; i++) {
										entrustList.add(entrustItemParser.parse(jsonArray.getJSONObject(i)));
									}
								}
							}
							// An empty first page replaces the whole content view with the empty
							// view. After that the list and refresh view are no longer on screen.
							// An empty later page adds nothing.
							if (entrustList.size() == 0 && TextUtils.isEmpty(positionStr)) {
								showEmptyView();
							}else{
								// A first page replaces the items and resets the footer so
								// load-more can run again; a later page appends. For example, a
								// first page of 20 followed by a next page of 5 leaves 25 rows.
								if (TextUtils.isEmpty(positionStr)) {
									entrustAdapter.setItems(entrustList);
									refreshView.resetLoadMore();
								} else {
									entrustAdapter.addAll(entrustList);
									entrustAdapter.notifyDataSetChanged();
								}
								// The new cursor is stored for the next loadMore.
								// setLoadMoreState's second argument is true when no further
								// cursor remains, and it is passed as true outright when
								// position_str is absent.
								if (JsonParamUtil.hasNonEmptyString(jsonObject, "position_str")) {
									positionStr = jsonObject.getString("position_str");
									refreshView.setLoadMoreState(true, TextUtils.isEmpty(positionStr));
								} else {
									refreshView.setLoadMoreState(true, true);
								}
							}
						}
					} catch (Exception e) {
	
					}
				} else {
					// A rejected next-page request switches the footer off before the error
					// handler runs. A rejected first page leaves the footer untouched.
					if (!TextUtils.isEmpty(positionStr))
						refreshView.setLoadMoreState(false, false);
					TradeErrorHandler handler = new TradeErrorHandler(KillAnOrderActivity.this, response.resultCode,
							response.message,getApp().getCurrentUser().getUserId());
					handler.handle();
				}
			}
		}
	}

	/**
	 * Cancels any running query through AppUtils, clears the cursor and starts a task that
	 * requests page one and replaces the list.
	 */
	void loadData(boolean isRefresh) {
		AppUtils.cancelTask(queryTask);
		positionStr = "";
		queryTask = (EntrustQueryTask) new EntrustQueryTask(isRefresh).executeTask(new Void[0]);
	}

	/** Loads the next page, continuing from positionStr. */
	void loadMore() {
		// Unlike loadData, this does not cancel a running task. The new task sends whatever cursor
		// the last successful page stored.
		queryTask = (EntrustQueryTask) new EntrustQueryTask(false).executeTask(new Void[0]);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A match on 1365 for both the request code and the result code reloads from the first
		// page, with a progress dialog.
		if (requestCode == 1365 && resultCode == 1365) {//重新加载数据
			loadData(true);
		}
	}


}

/*
 * Lists the user's stock positions, paged from a footer, with no pull-to-refresh. onCreate sets up
 * the list and adapter and starts the first HoldStockQueryTask. Each task reads trade session
 * parameters from TradePrefs and requests positions from AccountApi with the current positionStr
 * cursor. Its onPostExecute replaces the adapter's items for a first page or appends them for a
 * later page, then stores the next cursor. The cursor is shared between tasks, so a full reload
 * must clear it before calling loadPositions, as onActivityResult does.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.trade.adapter.StockAssetsAdapter;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.PositionItemParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 持仓股票详细列表页面
 * 
 */
public class MyHoldStockListActivity extends TJRBaseActionBarSwipeBackActivity {
	private PullToRefreshListViewAutoLoadMore refreshView;
	private ListView listView;
	private StockAssetsAdapter positionAdapter;
	private HoldStockQueryTask queryTask;
	private TradeResponseParser tradeParser;
	private TradeParamsParser paramsParser;
	private PositionItemParser positionItemParser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulic_simple_listview_load_more);
		refreshView = (PullToRefreshListViewAutoLoadMore) this
				.findViewById(R.id.pullToRefreshListView);
		// Pull gestures are off. Besides the initial load and the onActivityResult reload, further
		// pages come through the footer load task set next.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshView.setFootLoadTask(new MyHoldLoadMoreListener(MyHoldStockListActivity.this));
		listView = refreshView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(null);
		positionAdapter = new StockAssetsAdapter(this);
		refreshView.setAdapter(positionAdapter);

		refreshView.setOnItemClickListener(new MyHoldStockItemClickListener(MyHoldStockListActivity.this));
		tradeParser = new TradeResponseParser();
		paramsParser = new TradeParamsParser();
		positionItemParser = new PositionItemParser();
		// positionStr is still empty here, so this first call asks for page one.
		loadPositions();
	}

	/**
	 * Paging cursor: empty means first page. It is cleared before a full reload, so that reload
	 * starts again from the first page.
	 */
	private String positionStr = "";
	/**
	 * Every run shows a blocking progress dialog, for the first page and for later pages alike.
	 */
	class HoldStockQueryTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		private Exception exception;
		private TradeParams tradeParams;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			tradeParams = TradePrefs.loadParams(MyHoldStockListActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... params) {
			try {
				// An empty positionStr selects page one. Otherwise it selects the page after the
				// last one loaded.
				String result = AccountApi.getInstance().requestPosition(
						getApp().getClientId(), tradeParams.userId,
						tradeParams.sessionId, tradeParams.userToken,
						tradeParams.clientId, tradeParams.tjrToken, positionStr, "");
				if (!TextUtils.isEmpty(result)) {
					return tradeParser.parse(new JSONObject(result));
				}
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			dismissProgressDialog();
			// A null response (an empty body or an exception) switches load-more off. Only the
			// exception case shows an error.
			if (response == null) {
				refreshView.setLoadMoreState(false, false);
				if (exception != null) 
					HttpErrorHandler.handle(MyHoldStockListActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					if (!TextUtils.isEmpty(response.data)) {
						JSONObject jsonObject = new JSONObject(response.data);
						AppUtils.handleUpdateJson(MyHoldStockListActivity.this, jsonObject, paramsParser);
						ResultList positionList = new ResultList();
						
						if (JsonParamUtil.hasNonEmptyString(jsonObject, "positions")) {
							JSONArray jsonArray = jsonObject.getJSONArray("positions");
							if (jsonArray != null && jsonArray.length() > 0) {
								int size = jsonArray.length();
								for (int i = 0; i < size; i++) {
									positionList.add(positionItemParser.parse(jsonArray.getJSONObject(i)));
								}
							}
						}
						
						// An empty cursor means this response is page one, so the items are
						// replaced. An empty first page gives a short toast instead of an empty
						// view, so the list stays on screen.
						if (TextUtils.isEmpty(positionStr)) {
							positionAdapter.setItems(positionList);
							if (positionList == null || positionList.size() == 0) {
								AppUtils.showShortToast("暂无持仓", MyHoldStockListActivity.this);
							}
						} else {
							positionAdapter.addAll(positionList);
							positionAdapter.notifyDataSetChanged();
						}

						// With a new cursor, the second flag is true only if that cursor is empty.
						// Without position_str, the footer is marked finished only when rows
						// exist; an empty list leaves the footer as it was.
						if (JsonParamUtil.hasNonEmptyString(jsonObject, "position_str")) {
							positionStr = jsonObject.getString("position_str");
							refreshView.setLoadMoreState(true, TextUtils.isEmpty(positionStr));
						} else if (positionAdapter.getCount() > 0) {
							refreshView.setLoadMoreState(true, true);
						}
					}
				} catch (Exception e) {

				}
			} else {
				// A rejected request goes to TradeErrorHandler with the current user id, and
				// load-more is then switched off.
				TradeErrorHandler handler = new TradeErrorHandler(MyHoldStockListActivity.this,
						response.resultCode,response.message,getApp().getCurrentUser().getUserId());
				handler.handle();
				refreshView.setLoadMoreState(false, false);
			}

		}
	}

	/**
	 * Cancels the running task and starts one that continues from positionStr as it stands. A
	 * caller that wants page one must clear positionStr first.
	 */
	final void loadPositions() {
		AppUtils.cancelTask(queryTask);
		queryTask = (HoldStockQueryTask) new HoldStockQueryTask().executeTask(new Void[0]);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1365 && resultCode == 1365) {//重新加载数据
			// The cursor is cleared before loadPositions so that the first page replaces the whole
			// list.
			positionStr = "";
			loadPositions();
		}
	}
}

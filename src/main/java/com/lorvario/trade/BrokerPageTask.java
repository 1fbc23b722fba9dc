/*
 * Runs one broker list request with the saved session and feeds the parsed rows into a list
 * adapter. onPreExecute optionally shows the progress dialog and loads the session on the UI
 * thread. doInBackground calls the subclass's request and parses the reply, keeping any exception.
 * onPostExecute ends the refresh state and either updates the adapter or routes the error.
 * Subclasses supply only the request and a sink for the next position.
 */
package com.lorvario.trade;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * One page of a broker list, paged through position_str, behind the progress dialog when asked: the rows
 * under the answer's list key replace the adapter's (the first page, an empty position) or are added to
 * them, and the next page's position goes to onNextPosition. A refusal goes to TradeErrorHandler, a
 * failure to HttpErrorHandler.
 */
abstract class BrokerPageTask<T extends JsonEntity> extends BaseAsyncTask<Void, Void, TradeResponse> {
	private final TJRBaseActionBarSwipeBackActivity activity;
	private final PullToRefreshListViewAutoLoadMore refreshView;
	private final BaseListAdapter<T> adapter;
	private final String listKey;
	private final JsonParser<T> parser;
	/** shown when the first page is empty */
	private final String emptyText;
	final String position;
	private final boolean showProgress;
	/**
	 * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns.
	 */
	private Exception exception;
	/**
	 * Read from TradePrefs on the UI thread before the background request uses it.
	 */
	private TradeParams params;

	BrokerPageTask(TJRBaseActionBarSwipeBackActivity activity, PullToRefreshListViewAutoLoadMore refreshView,
			BaseListAdapter<T> adapter, String listKey, JsonParser<T> parser, String emptyText, String position,
			boolean showProgress) {
		this.activity = activity;
		this.refreshView = refreshView;
		this.adapter = adapter;
		this.listKey = listKey;
		this.parser = parser;
		this.emptyText = emptyText;
		this.position = position;
		this.showProgress = showProgress;
	}

	/** The page's call with the saved broker session. */
	abstract String request(TradeParams params) throws Exception;

	/** The next page's position, empty after the last page. */
	abstract void onNextPosition(String nextPosition);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress)
			activity.showProgressDialog();
		params = TradePrefs.loadParams(activity);
	}

	@Override
	protected TradeResponse doInBackground(Void... p) {
		try {
			String result = request(params);
			// An empty or null reply gives null with no exception, which ends with no error
			// message shown.
			if (!TextUtils.isEmpty(result))
				return new TradeResponseParser().parse(new JSONObject(result));
		} catch (Exception e) {
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(TradeResponse response) {
		super.onPostExecute(response);
		if (showProgress)
			activity.dismissProgressDialog();
		// The refresh indicator stops whatever the outcome.
		refreshView.onRefreshComplete();
		if (response == null) {
			refreshView.setLoadMoreState(false, false);
			if (exception != null)
				HttpErrorHandler.handle(activity, exception);
		} else if (response.isSuccess()) {
			try {
				JSONObject data = new JSONObject(response.data);
				// Runs before the rows are read, passing the reply's data with a
				// TradeParamsParser.
				AppUtils.handleUpdateJson(activity, data, new TradeParamsParser());
				// A missing or empty list key counts as an empty page, not an error.
				ResultList<T> list = JsonParamUtil.hasNonEmptyString(data, listKey)
						? parser.parseArray(data.getJSONArray(listKey)) : new ResultList<T>();
				// An empty position means the first page, so the rows replace the list; for
				// example, a pull-to-refresh with position "" clears older rows.
				if (TextUtils.isEmpty(position)) {
					adapter.setItems(list);
					if (list.isEmpty())
						AppUtils.showShortToast(emptyText, activity);
				} else {
					adapter.addAll(list);
					adapter.notifyDataSetChanged();
				}
				// A missing position_str becomes "", which marks the last page.
				String next = data.optString("position_str", "");
				onNextPosition(next);
				// The second argument is whether next is empty.
				refreshView.setLoadMoreState(true, TextUtils.isEmpty(next));
			} catch (Exception e) {
			}
		} else {
			new TradeErrorHandler(activity, response.resultCode, response.message,
					activity.getApp().getCurrentUser().getUserId()).handle();
			// After a refused request, load-more is set to the same state as after a failed one.
			refreshView.setLoadMoreState(false, false);
		}
	}
}

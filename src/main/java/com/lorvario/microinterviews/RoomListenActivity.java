/*
 * Lists the listeners of one issue in a pull-to-refresh list with load-more. The query state lives
 * in activity fields (orderType, pageNo, lastId, pageSize) that RoomListenTask reads when it runs,
 * so these must hold the wanted page before loadListenList is called. The task fetches a page from
 * TalkApi and parses listenList with UserParser. onPostExecute then replaces or appends adapter
 * items depending on pageNo.
 */
package com.lorvario.microinterviews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.adapter.MvRoomListenAdapter;
import com.lorvario.microinterviews.entity.FriendEntity;
import com.lorvario.microinterviews.entity.parser.UserParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomListenActivity extends TJRBaseActionBarSwipeBackActivity
		implements View.OnClickListener {
	Context context = this;
	PullToRefreshListViewAutoLoadMore pullListView;
	private ListView listView;
	private View rootView;
	private RoomListenTask loadTask;
	MvRoomListenAdapter adapter;
	private String issueId;
	String userId;
	/**
	 * Request parameters are sent as strings; a pageNo of 0 means a first load that replaces the
	 * list.
	 */
	String orderType = "0";
	String pageNo = "0";
	String lastId = "0";
	/**
	 * Holds this default until a response supplies pageSize; onPostExecute compares each page's
	 * row count with it.
	 */
	int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = String.valueOf(getApp().getCurrentUser().getUserId());
		Bundle extras = getIntent().getExtras();
		parseParams(extras, null);
		issueId = extras.getString("issueId");
		// Without an issueId the activity starts the home screen instead of building its view.
		if (issueId == null) {
			exitWithError();
			return;
		}
		this.setContentView(this.buildView());
	}

	public void exitWithError() {
		IntentUtil.startHome(this);
	}

	private View buildView() {
		if (rootView != null) {
			return rootView;
		}
		rootView = View.inflate(this, R.layout.mv_find_other_subscriptioner,
				null);

		pullListView = (PullToRefreshListViewAutoLoadMore) rootView
				.findViewById(R.id.pullToRefreshListView);
		listView = pullListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		adapter = new MvRoomListenAdapter(this);
		pullListView.setAdapter(adapter);
		pullListView
				.setOnItemClickListener(new RoomListenItemClickListener(this));
		pullListView.setOnRefreshListener(new RoomListenRefreshListener(this));
		pullListView.setFootLoadTask(new RoomListenLoadMoreListener(this));
		pullListView.postDelayed(new RoomListenShowRefreshRunnable(this), 500);

		return rootView;
	}

	final void loadListenList() {
		// Only one listen request runs at a time, because the previous task is cancelled first.
		AppUtils.cancelTask(loadTask);
		loadTask = (RoomListenTask) new RoomListenTask().start();
	}

	private class RoomListenTask extends BaseAsyncTask<String, Void, String> {

		private ResultList<FriendEntity> listenItems;
		private Exception error;

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Reads userId, issueId, lastId, orderType and pageNo from the activity when the
				// task runs, not when it was created.
				result = TalkApi.getInstance().findIssueListenList(userId,
						issueId, lastId, orderType, pageNo);
				if (!TextUtils.isEmpty(result)) {
					JSONObject subjson = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(subjson, "listenList")) {
						parseListenList(subjson.getJSONArray("listenList"));
					}
					if (JsonParamUtil.hasNonEmptyString(subjson, "pageSize")) {
						pageSize = subjson.getInt("pageSize");
					}
				}
				// The rows travel through listenItems; onPostExecute ignores this result and
				// judges the page from listenItems and error.
				result = null;
			} catch (Exception e) {
				error = e;
			}

			return result;
		}

		private boolean parseListenList(JSONArray array) {
			if (array != null) {
				try {
					UserParser parser = new UserParser();
					// An empty array leaves listenItems null, which onPostExecute treats as no new
					// rows.
					if (array.length() > 0) {
						if (listenItems != null) {
							listenItems.clear();
						} else {
							listenItems = new ResultList<FriendEntity>();
						}
					}
					for (int i = 0, size = array.length(); i < size; i++) {
						FriendEntity item = parser.parse(array.getJSONObject(i));
						listenItems.add(item);
					}
				} catch (JSONException e) {
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (listenItems != null && listenItems.size() > 0) {
				if (pageNo.equals("0")) {
					adapter.setItems(listenItems);
				} else {
					adapter.addAll(listenItems);
					adapter.notifyDataSetChanged();
				}
				// A short page ends loading. With pageSize 20, 7 rows gives setLoadMoreState(true,
				// true), while 20 rows gives (true, false).
				if (listenItems.size() < pageSize) {
					pullListView.setLoadMoreState(true, true);
				} else {
					pullListView.setLoadMoreState(true, false);
				}
			} else if (error != null) {
				HttpErrorHandler.handle(RoomListenActivity.this, error);
			}
			pullListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		// Only btnBack is handled; other clicks fall through.
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}

	}
}

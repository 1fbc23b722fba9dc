/*
 * Shows one of two concern lists for a target user, chosen by the type extra (0 or 1), in a
 * pull-to-refresh list that loads further pages at its footer. The target defaults to the
 * logged-in user when no nonzero concern_targetUid extra is given. The first refresh runnable is
 * posted 500 ms after setup. Pages are fetched by LoadConcernPageTask through loadConcernPage and
 * parsed by parseConcernPage, which also updates pageSize and atTaCount. The new items then either
 * replace or extend the adapter's items.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.SquareApiHolder;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.square.adapter.ConcernAdapter;
import com.lorvario.square.entity.AtUser;
import com.lorvario.square.entity.parser.AtUserParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关注列表
 */
public class UserConcernInfoActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore pullRefreshList;
	ConcernAdapter adapter;
	private ListView listView;
	long targetUserId;
	private int listType;

	/**
	 * Starts at 20 and is replaced by the server's pageSize on each parsed response; it decides
	 * whether more pages may exist.
	 */
	private int pageSize = 20;
	/**
	 * Total taken from the server's atTaCount, shown in the title only for list type 0.
	 */
	private int atTaCount = 0;
	private long selfUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selfUserId = getApp().getCurrentUser().getUserId();

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			if (extras.containsKey("type"))
				listType = extras.getInt("type");
			if (extras.containsKey("concern_targetUid"))
				targetUserId = extras.getLong("concern_targetUid");
		}

		// Without a nonzero target the list is shown for the logged-in user.
		if (targetUserId == 0) {
			targetUserId = selfUserId;
		}

		updateTitle();

		pullRefreshList = (PullToRefreshListViewAutoLoadMore) ViewUtil
				.inflate(this, R.layout.square_lv);
		pullRefreshList.setLoadMoreState(true, false);
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listView = pullRefreshList.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setHeaderDividersEnabled(false);

		adapter = new ConcernAdapter(this);
		pullRefreshList.setAdapter(adapter);

		pullRefreshList
				.setOnItemClickListener(new UserConcernItemClickListener(this));
		pullRefreshList
				.setOnRefreshListener(new UserConcernRefreshListener(this));
		pullRefreshList
				.setFootLoadTask(new UserConcernLoadMoreListener(this));
		// Each helper receives this activity; the first refresh runnable is posted with a 500 ms
		// delay, before the list is set as content.
		pullRefreshList.postDelayed(new UserConcernRefreshingRunnable(this),
				500);

		setContentView(pullRefreshList);
	}

	private void updateTitle() {
		if (listType == 0) {
			if (selfUserId == targetUserId) {
				actionBar.setTitle(getString(R.string.userOfMyConcern)
						+ "(" + atTaCount + ")");
			} else {
				actionBar.setTitle(getString(R.string.userOfUserConcern)
						+ "(" + atTaCount + ")");
			}
		} else {
			if (selfUserId == targetUserId) {
				actionBar.setTitle(R.string.userOfConcernMe);
			} else {
				actionBar.setTitle(R.string.userOfConcernUser);
			}
		}
	}

	/**
	 * Cancels the running page task and starts another with the user id and the two paging ids;
	 * "0" for both ids marks a first-page load.
	 */
	final void loadConcernPage(String userId, String startId, String endId) {
		HttpLogger.cancelTask(loadTask);
		loadTask = (LoadConcernPageTask) new LoadConcernPageTask()
				.executeTask(new String[] { userId, startId, endId });
	}

	private LoadConcernPageTask loadTask;

	class LoadConcernPageTask extends
			BaseAsyncTask<String, Void, ResultList<AtUser>> {
		private String startId;
		private String lastId;
		private Exception error;

		@Override
		protected ResultList<AtUser> doInBackground(String... params) {
			return requestConcernPage(params);
		}

		@Override
		protected void onPostExecute(ResultList<AtUser> result) {
			handleResult(result);
		}

		protected ResultList<AtUser> requestConcernPage(String... params) {
			ResultList<AtUser> result = null;
			try {
				// startId and lastId are recorded here on the background thread and read in
				// handleResult to tell a first page from a later one; selfUserId and listType are
				// sent with each request.
				String jsonString = SquareApiHolder
						.getInstance()
						.getSquareAtList(String.valueOf(selfUserId), params[0],
								startId = params[1], lastId = params[2],
								listType);
				result = parseConcernPage(jsonString);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		protected void handleResult(ResultList<AtUser> result) {
			super.onPostExecute(result);
			if (error != null) {
				HttpErrorHandler.handle(
						UserConcernInfoActivity.this, error);
			} else {
				// The title is refreshed only when a positive count was parsed, so a count of 0
				// keeps the earlier title.
				if (atTaCount > 0) {
					updateTitle();
				}
				if (result != null && result.size() > 0) {
					// 两个id都为"0"时为首页刷新
					if ("0".equals(startId) && "0".equals(lastId)) {
						adapter.setItems(result);
					} else {
						adapter.addAll(result);
						adapter.notifyDataSetChanged();
					}
				} else if ("0".equals(startId) && "0".equals(lastId)) {
					adapter.setItems(new ResultList<AtUser>());
				}
			}
			// After a first page, load-more is marked finished when the item count is not a
			// multiple of pageSize, e.g. 13 items with pageSize 20, and reset otherwise, including
			// at 0 items. After a later page, it is marked finished when the page is null or
			// shorter than pageSize.
			if ("0".equals(startId) && "0".equals(lastId)) {
				pullRefreshList.onRefreshComplete(error == null);
				if (error == null) {
					if (adapter.getCount() % pageSize != 0) {
						pullRefreshList.setLoadMoreState(true, true);
					} else {
						pullRefreshList.resetLoadMore();
					}
				}
			} else {
				pullRefreshList
						.setLoadMoreState(error == null,
								result == null || result.size() < pageSize);
			}
		}
	}

	/**
	 * Returns null for an empty body, malformed JSON, or a missing or empty list, so the caller
	 * treats all of these as an empty page; entries the parser returns null for are skipped.
	 */
	public ResultList<AtUser> parseConcernPage(
			String jsonString) {
		ResultList<AtUser> result = null;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				if (JsonParamUtil.hasIntString(jsonObject, "pageSize")) {
					pageSize = jsonObject.getInt("pageSize");
				}

				if (JsonParamUtil.hasIntString(jsonObject, "atTaCount")) {
					atTaCount = jsonObject.getInt("atTaCount");
				}

				if (JsonParamUtil.hasNonEmptyString(jsonObject, "list")) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null && jsonArray.length() > 0) {
						result = new ResultList<AtUser>();
						AtUserParser parser = new AtUserParser();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							AtUser bean = parser.fromJson(object);
							if (bean != null) {
								result.add(bean);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}

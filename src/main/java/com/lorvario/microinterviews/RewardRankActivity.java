/*
 * Shows a paged reward ranking for one issue in a pull-to-refresh list. onCreate demands a
 * non-empty issueId extra, and buildView wires the adapter and the item-click, refresh and
 * load-more listeners. loadRank runs a RewardRankTask that fetches a page from PayApi. Its
 * onPostExecute replaces the adapter's items on page 0 or appends them otherwise, then sets the
 * list's load-more state from the row count.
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
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.adapter.RewardRankAdapter;
import com.lorvario.microinterviews.entity.FriendEntity;
import com.lorvario.microinterviews.entity.parser.UserParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardRankActivity extends TJRBaseActionBarSwipeBackActivity {
	Context context = this;
	PullToRefreshListViewAutoLoadMore pullListView;
	private ListView listView;
	private View rootView;
	private Bundle extras;
	private RewardRankTask loadTask;
	RewardRankAdapter adapter;
	private String issueId;
	String userId;
	/**
	 * Overwritten by the pageSize field of each response when one is present.
	 */
	int pageSize = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				parseParams(extras, null);
				if (extras.containsKey("issueId")) {
					issueId = extras.getString("issueId");
				}
			}
		}
		// A missing or an empty issueId both abort with a toast and finish before any view is
		// built.
		if (issueId == null || "".equals(issueId)) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		userId = String.valueOf(getApp().getCurrentUser().getUserId());
		this.setContentView(this.buildView());
	}

	private View buildView() {
		// The root view is built once and reused if buildView runs again.
		if (rootView != null) {
			return rootView;
		}
		rootView = View.inflate(this, R.layout.mv_find_other_subscriptioner,
				null);
		pullListView = (PullToRefreshListViewAutoLoadMore) rootView
				.findViewById(R.id.pullToRefreshListView);
		listView = pullListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		
		adapter = new RewardRankAdapter(this);
		pullListView.setAdapter(adapter);
		
		pullListView.setOnItemClickListener(new RewardRankItemClickListener(this));
		pullListView.setOnRefreshListener(new RewardRankRefreshListener(this));
		pullListView.setFootLoadTask(new RewardRankLoadMoreListener(this));
		// RewardRankRefreshRunnable is posted to run 500 ms after the list is set up, not at once.
		pullListView.postDelayed(new RewardRankRefreshRunnable(this), 500);

		return rootView;
	}

	final void loadRank(String userId, String rankType, String pageNo) {
		// Cancels any page request still running so that a late response cannot overwrite a newer
		// one.
		AppUtils.cancelTask(loadTask);
		loadTask = (RewardRankTask) new RewardRankTask(userId, rankType, pageNo).start();
	}
	
	private class RewardRankTask extends BaseAsyncTask<String, Void, String> {

		private ResultList<FriendEntity> rankItems;
		private String rankType;
		private String pageNo;
		private String sortKey;
		private Exception error;


		/**
		 * The userId argument is stored as sortKey; the request's own user id comes from the
		 * activity's userId field.
		 */
		public RewardRankTask(String userId, String rankType, String pageNo) {
			this.rankType = rankType;
			this.pageNo = pageNo;
			this.sortKey=userId;
		}
		

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				result = PayApi.getInstance().findPayArewardRand(userId,
						sortKey,rankType, pageNo, issueId);
				if (!TextUtils.isEmpty(result)) {
					JSONObject subjson = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(subjson, "rankList")) {
						parseRankList(subjson.getJSONArray("rankList"));
					}
					if (JsonParamUtil.hasNonEmptyString(subjson, "pageSize")) {
						pageSize =subjson.getInt("pageSize");
					}
				}
				// Reached only when the call and parsing did not throw. The rows themselves are
				// passed through rankItems, not through this result.
				result="1";
			} catch (Exception e) {
				error = e;
			}

			return result;
		}

		private boolean parseRankList(JSONArray array) {
			if (array != null) {
				try {
					UserParser parser = new UserParser();
					// An empty array leaves rankItems as it was, so on a new task it stays null
					// and onPostExecute treats the page as empty.
					if (array.length() > 0) {
						if (rankItems != null) {
							rankItems.clear();
						} else {
							rankItems = new ResultList<FriendEntity>();
						}
					}
					for (int i = 0, size = array.length(); i < size; i++) {
						FriendEntity item = parser.parse(array.getJSONObject(i));
						rankItems.add(item);
					}
				} catch (JSONException e) {
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (rankItems != null && rankItems.size() > 0) {
				if (pageNo.equals("0")) {
					adapter.setItems(rankItems);
					pullListView.setLoadMoreState(true, false);
				} else {
					adapter.addAll(rankItems);
					adapter.notifyDataSetChanged();
				}
				// Compares against the literal 20 rather than pageSize: 12 rows gives
				// setLoadMoreState(true, true), while 20 rows gives (true, false).
				if (rankItems.size()<20) {
					pullListView.setLoadMoreState(true, true);
				}else {
					pullListView.setLoadMoreState(true, false);
				}
				
			} else if(error!=null){
				HttpErrorHandler.handle(RewardRankActivity.this, error);
			}
			else {
				// With no rows and no error, the issue is reported as having no rewards.
				AppUtils.showShortToast(getString(R.string.issueNoReward), RewardRankActivity.this);
			}
			// Runs in every branch, so the refresh state is ended whatever the outcome.
			pullListView.onRefreshComplete();
		}
	}
}

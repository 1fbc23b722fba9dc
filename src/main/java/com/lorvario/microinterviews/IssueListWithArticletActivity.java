/*
 * Shows issues filtered by an extType passed in the intent extras. onCreate reads extType, wires a
 * PullToRefreshListView with its adapter and listeners, and posts a refresh runnable after 500 ms.
 * reloadIssues cancels any running IssueLoadTask and starts a fresh one. The task fetches the
 * issues for that extType in the background and keeps the raw issueList array, which showResult
 * then parses into the activity's issueList.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.MoreIssueAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有专栏的问题列表，根据extType加载
 */
public class IssueListWithArticletActivity extends TJRBaseActionBarSwipeBackActivity {
	PullToRefreshListView refreshListView;
	private IssueLoadTask loadTask;
	private MoreIssueAdapter adapter;
	/**
	 * Starts as an empty string. Bundle.getString returns null when the extras lack the extType
	 * key, and that null is then sent to the server as is.
	 */
	private String extType = "";
    private ResultList<IssueEntity> issueList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras()!=null)
			extType = getIntent().getExtras().getString("extType");
		setContentView(R.layout.mv_fragment_red_string_or_hot);
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.lv);
		adapter = new MoreIssueAdapter(this);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new IssueListWithArticletRefreshListener(this));
		refreshListView.setOnItemClickListener(new IssueItemClickListener(this));
		refreshListView.postDelayed(new IssueListRefreshRunnable(this), 500);
	}

	final void reloadIssues(){
		AppUtils.cancelTask(loadTask);
		loadTask  = (IssueLoadTask) new IssueLoadTask().startTask(new Void[0]);
	}
	
	class IssueLoadTask extends BaseAsyncTask {
		private Exception error;
		private JSONArray issueArray;
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchIssues((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String fetchIssues(Void... params) {
			try {
				String json = null;
                // The last argument is always 0 here, so every reload sends the same request.
                json = TalkApi.getInstance().findIssueExtType(String.valueOf(getApp().getCurrentUser().getUserId()), extType, 0);
                // Logs the whole raw response at debug level under the tag "result".
                Log.d("result", "result=="+json);
				if (!TextUtils.isEmpty(json)) {
					JSONObject map = new JSONObject(json);

					if (JsonParamUtil.hasNonEmptyString(map, "issueList")) {
						issueArray = map.getJSONArray("issueList");
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		/**
		 * Refills the activity's issueList in place only when the array has entries. A missing or
		 * empty array keeps the previous issues, which are then set on the adapter again. A
		 * JSONException stops at the entry that failed.
		 */
		private void parseIssues(JSONArray array) {
			if (array != null) {
				try {
					IssueParser parser = new IssueParser();
					if (array.length() > 0) {
						if (issueList != null) {
							issueList.clear();
						} else {
							issueList = new ResultList<IssueEntity>();
						}
					}
					int size = array.length();
					IssueEntity item = null;
					for (int i = 0; i < size; i++) {
						item = parser.parse(array.getJSONObject(i));
                        issueList.add(item);
					}
				} catch (JSONException e) {
				}
			}
		}

		protected void showResult(String result) {
			super.onPostExecute(result);
			// The list the adapter reads is only replaced here, on the UI thread.
			parseIssues(issueArray);
			// The refresh indicator is stopped before the adapter is updated or any message is
			// shown.
			refreshListView.onRefreshComplete();
			if (issueList != null && !issueList.isEmpty()) {
				adapter.setItems(issueList);
			} else {
				// With no issues and no error, a short no-data toast is shown; otherwise the error
				// goes to HttpErrorHandler.
				if(error == null)
                    AppUtils.showShortToast("暂无数据", IssueListWithArticletActivity.this);
                else
                    HttpErrorHandler.handleError(IssueListWithArticletActivity.this, error);
			}
		}
	}
}

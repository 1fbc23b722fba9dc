/*
 * Lists the issues in which the current user is a guest, with pull-to-refresh and a load-more
 * footer. onCreate builds the view, reads the user id and posts a refresh runnable after 500 ms.
 * reloadGuests cancels any running GuestLoadTask and starts a new one. The task calls TalkApi with
 * userId, startId, lastId and pageIndex and parses issueList into its own list. On the UI thread
 * it then replaces or appends adapter rows, reports an error, or shows the no-guest toast.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.TalkIssueAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的嘉宾
 */
public class IamGuestActivity extends TJRBaseActionBarSwipeBackActivity {
	PullToRefreshListViewAutoLoadMore refreshListView;
	private ListView listView;
	private GuestLoadTask loadTask;
	TalkIssueAdapter adapter;
	long userId;
	long startId = 0;
	String lastId = "0";
	/**
	 * While this is 0, a result replaces the adapter's rows; any other value appends to them.
	 */
	int pageIndex = 0;
	/**
	 * Default batch size for the load-more check; it is overwritten whenever the response carries
	 * a pageSize.
	 */
	int pageSize = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, R.layout.mv_i_am_guest, null);
		this.setContentView(contentView);
		refreshListView = (PullToRefreshListViewAutoLoadMore) contentView.findViewById(R.id.pullToRefreshListView);
		listView = refreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		userId = getApp().getCurrentUser().getUserId();
		adapter = new TalkIssueAdapter(this);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new IamGuestItemClickListener(this));
		refreshListView.setOnRefreshListener(new IamGuestRefreshListener(this));
		refreshListView.setFootLoadTask(new IamGuestLoadMoreListener(this));
		
		refreshListView.postDelayed(new IamGuestRefreshRunnable(this), 500);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the existing rows each time the activity resumes, without asking the server
		// again.
		adapter.notifyDataSetChanged();
	}
	final void reloadGuests(){//加载我的嘉宾Issue
		AppUtils.cancelTask(loadTask);
		loadTask  = (GuestLoadTask) new GuestLoadTask().startTask(new Void[0]);
	}
	
	class GuestLoadTask extends BaseAsyncTask{
        private ResultList<IssueEntity> items;
        private Exception error;
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchGuests((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Only HttpException and JSONException are caught and stored in error; other exceptions
		 * are not handled here. The method returns null in every case.
		 */
		protected String fetchGuests(Void... params) {
			try {
				String json = TalkApi.getInstance().findIssueMyIsGuest(userId,startId,lastId,pageIndex);
				if (!TextUtils.isEmpty(json)) {
					JSONObject map = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(map, "issueList")) {
						parseGuests(map.getJSONArray("issueList"));
					}
					if(JsonParamUtil.hasNonEmptyString(map, "pageSize")){
						pageSize = map.getInt("pageSize");
					}
				}
			}catch (HttpException e) {
				error = e;
				e.printStackTrace();
			} catch (JSONException e) {
				error = e;
				e.printStackTrace();
			}
			return null;
		}
		protected void showResult(String result) {
			super.onPostExecute(result);
			if (items != null && items.size() > 0) {
				if(pageIndex == 0){
					adapter.setItems(items);
				}else{
					adapter.addAll(items);
	            	adapter.notifyDataSetChanged();
				}
				// The comparison uses pageSize, which may come from the server. With pageSize 20,
				// 12 rows call setLoadMoreState(true, true) and 20 rows call
				// setLoadMoreState(true, false).
				if(items.size()<pageSize){
					refreshListView.setLoadMoreState(true, true);
				}else{
					refreshListView.setLoadMoreState(true, false);
				}
			}else if(error != null){
            	HttpErrorHandler.handleError(IamGuestActivity.this,error);
            }else{
            	AppUtils.showShortToast(IamGuestActivity.this.getString(R.string.noIamGuest), IamGuestActivity.this);
			}
			refreshListView.onRefreshComplete();
		}
		/**
		 * Clears or creates items only for a non-empty array, so an empty array leaves items null
		 * and the no-guest toast follows. A JSONException keeps the issues parsed before the
		 * failing entry.
		 */
		private void parseGuests(JSONArray array) {
			if (array != null) {
				try {
					IssueParser parser = new IssueParser();
					if (array.length() > 0) {
						if (items != null) {
							items.clear();
						} else {
							items = new ResultList<IssueEntity>();
						}
					}
					int size = array.length();
					IssueEntity issue = null;
					for (int i = 0; i < size; i++) {
						issue = parser.parse(array.getJSONObject(i));
						items.add(issue);
					}
				} catch (JSONException e) {
				}
			}
		}
	}
}

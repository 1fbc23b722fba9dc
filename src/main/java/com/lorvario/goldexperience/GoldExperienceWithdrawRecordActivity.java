/*
 * Shows a pull-to-refresh, auto-load-more list of the current user's withdrawal records from
 * TjrCptService.getWithdrawRecords. onCreate wires the list, the adapter and the refresh and
 * footer-load helpers, then posts a runnable to run 500 ms later. loadRecords keeps a single
 * WithdrawRecordTask in loadTask. The task parses cashOutList in the background and updates the
 * adapter on the UI thread. The replace-or-append choice is keyed on the task's endDate here.
 */
package com.lorvario.goldexperience;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.goldexperience.adapter.WithdrawRecordAdapter;
import com.lorvario.goldexperience.entity.WithdrawRecordItem;
import com.lorvario.goldexperience.entity.parser.WithdrawRecordParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCptService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.EmptyViewFactory;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

public class GoldExperienceWithdrawRecordActivity extends
		TJRBaseActionBarSwipeBackActivity {
	PullToRefreshListViewAutoLoadMore pullToRefreshView;
	private ListView listView;
	private WithdrawRecordTask loadTask;
	private WithdrawRecordAdapter adapter;
	/**
	 * Set once the empty view has been added, so a later empty first page does not add a second
	 * one over the layout.
	 */
	private boolean emptyViewShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulic_simple_listview_load_more);
		pullToRefreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Pulling only refreshes from the top; further pages come through the footer load task.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = pullToRefreshView.getRefreshableView();
		adapter = new WithdrawRecordAdapter(this);
		pullToRefreshView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		
		pullToRefreshView.setOnRefreshListener(new WithdrawRecordRefreshListener(this));
		pullToRefreshView.setFootLoadTask(new WithdrawRecordFootLoadTask(this));

		pullToRefreshView.postDelayed(new WithdrawRecordDelayedLoader(this), 500);
	}

	/**
	 * Returns null for an empty adapter, otherwise the item at index count - 1.
	 */
	final WithdrawRecordItem getLastItem() {
		if (adapter.getCount() == 0)
			return null;
		return adapter.getItemAt(adapter.getCount() - 1);
	}

	/**
	 * The arguments become the task's startDate, endDate and pageFlag in that order, and all three
	 * are sent to the server. The second one, endDate, decides in onRecordsLoaded whether results
	 * replace or extend the list. Any earlier task goes to AppUtils.cancelTask first.
	 */
	final void loadRecords(String pageOffset, String type, String timestamp) {
		AppUtils.cancelTask(loadTask);
		loadTask = (WithdrawRecordTask) new WithdrawRecordTask( pageOffset,
				type, timestamp).start(new String[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(loadTask);
	}

	private class WithdrawRecordTask extends
			BaseAsyncTask {
		private boolean success;
		private String errorMessage = "请求失败";
		private Exception error;
		private String startDate;
		private String endDate;
		private String pageFlag;
		/**
		 * Stays 0 if the server omits pageSize, and then no non-null page counts as the last one.
		 */
		private int pageSize;

		public WithdrawRecordTask(String sDate, String eDate, String pFlag) {
			startDate = sDate;
			endDate = eDate;
			pageFlag = pFlag;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The cast requires start to have been given a String[], which loadRecords does with
			// an empty array.
			return fetchRecords((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onRecordsLoaded((ResultList) result);
		}

		/**
		 * Runs off the UI thread. Returns the parsed cashOutList only on success with a non-empty
		 * data object holding that key. Every other path returns null, leaving error or
		 * errorMessage for onRecordsLoaded.
		 */
		protected ResultList<WithdrawRecordItem> fetchRecords(
				String... params) {
			try {
				String res = "";
				res = TjrCptService.getInstance().getWithdrawRecords(
						String.valueOf(getCurrentUserId()), startDate, endDate, pageFlag);
				if (!TextUtils.isEmpty(res)) {
					JSONObject json = new JSONObject(res);
					if (json.length() != 0) {
						// The assignment inside the condition records the flag; a false or missing
						// flag reads msg instead.
						if (JsonParamUtil.hasNonEmptyString(json, "success")
								&& (success = json.getBoolean("success"))) {
							if (JsonParamUtil.hasNonEmptyString(json, "data")) {
								JSONObject jsonObject = json
										.getJSONObject("data");
								if (jsonObject != null
										&& jsonObject.length() != 0) {
									if (JsonParamUtil.hasNumberString(jsonObject, "pageSize"))
										pageSize = jsonObject.getInt("pageSize");
									if (JsonParamUtil
											.hasNonEmptyString(jsonObject, "cashOutList")) {
										return new WithdrawRecordParser()
												.parse(jsonObject
														.getJSONArray("cashOutList"));
									}
								}
							}
						} else {
							if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
								errorMessage = json.getString("msg");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e;
			}
			return null;
		}

		/**
		 * On the UI thread, exceptions go to HttpErrorHandler, server failures go to a toast, and
		 * successes update the adapter. On every path the refresh indicator is stopped and the
		 * footer state is reset.
		 */
		protected void onRecordsLoaded(ResultList<WithdrawRecordItem> result) {
			super.onPostExecute(result);
			if (error != null) {
				HttpErrorHandler.handle(getActivityContext(), error);
			} else {
				if (success) {
					// An endDate of "0" is treated as the first page: the data is replaced and the
					// empty view may be added. Any other value appends.
					if ("0".equals(endDate)) {
						adapter.setData(result);

						if ((result == null || result.size() == 0)
								&& !emptyViewShown) {
							View emptyView = EmptyViewFactory
									.createEmptyView("暂无领取记录", getActivityContext());
							addContentView(emptyView,
									new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT));
							listView.setEmptyView(emptyView);
							emptyViewShown = true;
						}
					} else {
						adapter.appendData(result);
						adapter.notifyDataSetChanged();
					}
				} else {
					AppUtils.showShortToast(errorMessage, getActivityContext());
				}
			}
			pullToRefreshView.onRefreshComplete();
			// E.g. 8 rows with pageSize 20 marks the end; a null result does too.
			boolean noMoreData = result == null || result.size() < pageSize;
			// Passes true only when the request neither threw nor was rejected by the server.
			pullToRefreshView.setLoadMoreState(error == null && success,
					noMoreData);
		}
	}
}

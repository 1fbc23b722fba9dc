/*
 * Shows the newest issues in a pull-to-refresh grid with paging. A refresh (loadType 0) replaces
 * the adapter content and rewrites the cache, and a load-more (loadType 1) appends a page. The
 * adapter is attached to the grid only after cached data, fresh data or an error arrives. A footer
 * loading view is added on the first showLoading call. pageSize is read from each parsed response,
 * and a load-more page shorter than it switches the footer to its end-of-list text.
 */
package com.lorvario.microinterviews.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.ui.GridViewWithHeaderAndFooter;
import com.lorvario.R;
import com.lorvario.cache.CacheKey;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.adapter.IssueAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.microinterviews.storage.SharedPrefsHelper;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvNewestFrament extends UserBaseFragment {
	PullToRefreshGridViewWithHeaderAndFooter pullGridView;
	private GridViewWithHeaderAndFooter gridView;
	private IssueAdapter newestAdapter;
	private View loadingView;
	private ProgressBar progressBar;
	private TextView loadingText;
	private NewestLoadTask loadTask;
	private boolean userVisible;
	/**
	 * Starts at 20 and is overwritten by parseIssues whenever a response, cached or fresh, carries
	 * "pageSize".
	 */
	private int pageSize = 20;

	boolean loadingMore;
	boolean refreshing;
	/**
	 * In this class loadingMore and refreshing are only ever cleared, in showIssues and
	 * onDestroyView.
	 */
	boolean firstLoad = true;

	public static MvNewestFrament newInstance() {
		return new MvNewestFrament();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mv_fragment_newest, container,
				false);

		pullGridView = (PullToRefreshGridViewWithHeaderAndFooter) view
				.findViewById(R.id.gv);
		gridView = pullGridView
				.getRefreshableView();
		gridView.setOnItemClickListener(new NewestIssueClickListener(this));
		pullGridView.setOnRefreshListener(new NewestRefreshListener(this));
		pullGridView
				.setOnLastItemVisibleListener(new NewestLoadMoreListener(this));
		// Created here but attached to the grid later, in loadCachedData or showIssues.
		newestAdapter = new IssueAdapter(getActivity());
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("squareFragment", "setUserVisibleHint......isVisibleToUser=="
				+ isVisibleToUser + "      " + this.getClass());
		userVisible = isVisibleToUser;
		if (isVisibleToUser && pullGridView != null && firstLoad) {
			pullGridView.setRefreshing();
			firstLoad = false;
		}
	}

	public void refresh() {
		if (pullGridView != null) {
			pullGridView.setRefreshing();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCachedData();// 默认的缓存数据放在刷新数据之前
		if (userVisible && firstLoad && pullGridView != null) {
			pullGridView.postDelayed(new NewestDelayedRefresh(this), 500);
		}
	}

	/**
	 * The adapter is attached only when the cache holds at least one issue. showLoading runs
	 * first, so the footer is already in the grid when the adapter is set.
	 */
	private void loadCachedData() {
		String json = SharedPrefsHelper.loadPreference(getActivity(),
				CacheKey.mvNewest.getKeyType()); // 缓存数据
		ResultList<IssueEntity> mIssues = parseIssues(json);
		if ((mIssues != null) && (mIssues.size() > 0)) {
			newestAdapter.setItems(mIssues);
			showLoading();
			pullGridView.setAdapter(newestAdapter);
		}
	}

	/**
	 * Returns the last item's time as a string, or "0" when there is no adapter. The adapter must
	 * hold at least one item, because it reads index getCount() - 1.
	 */
	protected String getLastId() {
		return newestAdapter != null ? String.valueOf(newestAdapter.getItemAt(
				newestAdapter.getCount() - 1).time) : "0";
	}

	/**
	 * Returns the last item's issueId, or 0 when there is no adapter, with the same non-empty
	 * precondition as getLastId.
	 */
	protected long getLastTime() {
		return newestAdapter != null ? (newestAdapter.getItemAt(
				newestAdapter.getCount() - 1).issueId) : 0;
	}

	@Override
	public void onDestroyView() {
		// Cancels the running load so its result does not reach views that are being torn down,
		// then resets both flags.
		AppUtils.cancelTask(loadTask);
		loadingMore = false;
		refreshing = false;
		super.onDestroyView();
	}

	/**
	 * Any earlier load is passed to cancelTask, so a refresh and a load-more never both keep a
	 * task referenced.
	 */
	final void loadPage(long lastTime, String lastId, int loadType) {
		AppUtils.cancelTask(loadTask);
		loadTask = (NewestLoadTask) new NewestLoadTask(lastTime, lastId,
				loadType).start(new Void[0]);
	}

	class NewestLoadTask extends BaseAsyncTask {
		private long lastTime;
		private String msg;
		private Exception error;
		private boolean success = true;
		// 0 为下拉刷新，1 为加载更多
		private int loadType;
		private String lastId;

		public NewestLoadTask(long lastTime, String lastId, int loadType) {
			this.lastTime = lastTime;
			this.lastId = lastId;
			this.loadType = loadType;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchIssues((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showIssues((ResultList<IssueEntity>) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The response is parsed even when success is false, so any issues it contains are still
		 * returned. An exception leaves retList null and is recorded in error for showIssues.
		 */
		protected ResultList<IssueEntity> fetchIssues(Void... params) {
			String json;
			ResultList<IssueEntity> retList = null;
			try {
				json = TalkApi.getInstance().findTalkHomeNew(lastTime, lastId,
						loadType, user.getUserId());
				if (!TextUtils.isEmpty(json)) {
					// Only the first page (a refresh) is cached; load-more pages are not.
					if (loadType == 0)
						SharedPrefsHelper.savePreference(getActivity(),
							CacheKey.mvNewest.getKeyType(), json); // 缓存数据
					JSONObject jsonObject = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						success = jsonObject.getBoolean("success");
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						msg = jsonObject.getString("msg");
					}

				}

				retList = parseIssues(json);

			} catch (Exception e) {
				error = e;
			}

			return retList;
		}

		/**
		 * A non-empty refresh replaces the items and attaches the adapter if the grid has none. A
		 * non-empty load-more appends, and a short page ends paging: with pageSize 20, a page of 7
		 * calls showNoMore. An empty result with an error is reported, and on refresh the adapter
		 * is still attached. An empty load-more without an error also ends paging.
		 */
		protected void showIssues(ResultList<IssueEntity> v) {
			super.onPostExecute(v);
			if (!success && !TextUtils.isEmpty(msg)) {
				AppUtils.showShortToast(msg, getActivity());
			}

			if ((v != null) && (v.size() > 0)) {
				if (loadType == 0) {
					newestAdapter.setItems(v);
					showLoading();
					if (gridView.getAdapter() == null)
						pullGridView.setAdapter(newestAdapter);
				} else {
					newestAdapter.addAll(v);
					newestAdapter.notifyDataSetChanged();
					if (v.size() < pageSize) {
						showNoMore();
					}
				}
			} else {
				if (error != null) {
					HttpErrorHandler.handleException(getActivity(), error);
					if (loadType == 0) {
						pullGridView.setAdapter(newestAdapter);
					}
				} else {
					// 明确要求加载更多时，而服务器端无更多
					if (loadType == 1)
						showNoMore();
				}
			}

			if (loadType == 0) {
				pullGridView.onRefreshComplete();
			}

			// These flags are cleared here and when the view is destroyed, so they stay set
			// until a response arrives.
			loadingMore = false;
			refreshing = false;
		}
	}

	/**
	 * Has a side effect: it updates pageSize from the response. A bad element discards the whole
	 * list, and a missing "newIssueList" gives null.
	 */
	private ResultList<IssueEntity> parseIssues(String json) {
		ResultList<IssueEntity> rList = null;

		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				JSONArray jAry = null;
				if (jsonObject != null) {
					if (JsonParamUtil.hasNonEmptyString(jsonObject,
							"newIssueList")) {
						jAry = jsonObject.getJSONArray("newIssueList");
					}
					if (jAry != null) {
						IssueParser issueParser = new IssueParser();
						rList = new ResultList<IssueEntity>();
						JSONObject tempjsonObject;
						int cLength = jAry.length();
						for (int i = 0; i < cLength; i++) {
							tempjsonObject = jAry.getJSONObject(i);
							rList.add(issueParser.parse(tempjsonObject));
						}

					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "pageSize")) {
						pageSize = jsonObject.getInt("pageSize");
					}
				}
			} catch (JSONException e) {
				rList = null;
			}
		}

		return rList;
	}

	/**
	 * Does nothing while the footer has not been built. Otherwise it hides the spinner and shows
	 * the completion label.
	 */
	public void showNoMore() {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		if (loadingText != null) {
			loadingText.setText(getActivity().getString(
					R.string.auto_load_more_complete_label));
		}
	}

	/**
	 * The first call inflates the footer and adds it to the grid. Later calls only restore the
	 * spinner and the loading label.
	 */
	public void showLoading() {
		if (loadingView == null) {
			loadingView = ViewUtil.inflate(getActivity(), R.layout.grid_loading_view);
			progressBar = (ProgressBar) loadingView.findViewById(R.id.pb);
			loadingText = (TextView) loadingView.findViewById(R.id.tvText);
			gridView.addFooterView(loadingView);
		} else {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			if (loadingText != null)
				loadingText.setText(getActivity().getString(
						R.string.auto_load_more_loading_label));
		}
	}

}

/*
 * Shows the red-string tab: a header with a grid of issues above a pull-to-refresh list of talks,
 * both filled from one JSON response holding "redIssueList" and "redTalkList". The last response
 * is cached in shared preferences and shown in onActivityCreated. A RedLoadTask then fetches a
 * fresh response when the fragment first becomes visible or the user pulls. The task fetches and
 * caches in the background and hands the raw arrays to showResult, which rebuilds issueList and
 * talkList and pushes them into the adapters. setUserVisibleHint and onActivityCreated share
 * visibleToUser and firstLoad, so the first automatic refresh starts from whichever of them finds
 * the list view ready.
 */
package com.lorvario.microinterviews.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvario.R;
import com.lorvario.cache.CacheKey;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.IssueAdapter;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.microinterviews.storage.SharedPrefsHelper;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvRedStringFrament extends UserBaseFragment {
	/**
	 * Parsed talks for the list; only parseTalks builds or changes it, and it stays null until a
	 * non-empty talk array arrives.
	 */
	private ResultList<TalkEntity> talkList;

	
	/**
	 * The running network load, if any; reloadData and onDestroyView cancel it.
	 */
	private RedLoadTask loadTask;

	private com.lorvario.microinterviews.adapter.TalkColumnAdapter talkAdapter;

	private com.lorvario.microinterviews.adapter.IssueAdapter issueAdapter;

	private AppGridViewUI issueGrid;

	private ListView listView;
	/**
	 * Package-visible so RedDelayedRefresh can start its refresh; null until onCreateView runs.
	 */
	PullToRefreshListView pullListView;
	private LinearLayout issueLayout;
	private LinearLayout columnLayout;

	private TextView issueTitle;
	private TextView columnTitle;


	/**
	 * Last value passed to setUserVisibleHint, kept because that call can arrive before the views
	 * exist.
	 */
	private boolean visibleToUser;
	/**
	 * True until the first automatic refresh has been started; RedDelayedRefresh clears it too.
	 */
	boolean firstLoad = true;
	
	private ResultList<IssueEntity> issueList;

	public static MvRedStringFrament newInstance() {
		return new MvRedStringFrament();
	}

	/**
	 * Inflates the layout and wires up the list. The header is added before any adapter is set,
	 * which ListView requires on older Android versions. No adapter is attached here, so talks
	 * appear only once loadCachedData or showResult has items.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mv_fragment_red_string_or_hot,
				container, false);
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv);

		listView = pullListView.getRefreshableView();
		talkAdapter = new TalkColumnAdapter(getActivity());
		listView.addHeaderView(createHeaderView());

		pullListView.setOnRefreshListener(new RedRefreshListener(this));
		pullListView.setOnItemClickListener(new RedTalkClickListener(this));
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("squareFragment", "setUserVisibleHint......isVisibleToUser=="
				+ isVisibleToUser + "      " + getClass());
		// 这里实现要延迟加载的内容
		this.visibleToUser = isVisibleToUser;

		// If this runs before onCreateView, pullListView is null and the first refresh is left to
		// onActivityCreated instead.
		if (isVisibleToUser && pullListView != null && firstLoad) {
			pullListView.setRefreshing();
			firstLoad = false;
		}
	}
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached data is shown before any network refresh so the tab is not empty while the
		// request runs; this relies on the views built in onCreateView.
		loadCachedData();
		 // The refresh is posted through the view's queue with a 500 ms delay rather than started
		 // inside the lifecycle callback.
		 if (visibleToUser && firstLoad && pullListView != null) {
	            pullListView.postDelayed(new RedDelayedRefresh(this), 500);
	        }
	}

	public void showRefreshing() {
		if (pullListView != null)
			pullListView.setRefreshing(true);
	}

	/**
	 * Cancels any earlier task before starting a new one; the cast relies on executeTask returning
	 * the task itself.
	 */
	final void reloadData() {
		AppUtils.cancelTask(loadTask);
		loadTask = (RedLoadTask) new RedLoadTask().executeTask();
	}

	@Override
	public void onDestroyView() {
		AppUtils.cancelTask(loadTask);
		super.onDestroyView();
	}

	/**
	 * Reads the response RedLoadTask cached under CacheKey.mvRed and shows it. An empty preference
	 * does nothing, and malformed JSON is ignored.
	 */
	private void loadCachedData() {
		String result = SharedPrefsHelper.loadPreference(getActivity(),
				CacheKey.mvRed.getKeyType());
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonResult;
			try {
				jsonResult = new JSONObject(result);
				if (JsonParamUtil.hasNonEmptyString(jsonResult,
						"redIssueList")) {
					JSONArray issueDict = jsonResult
							.getJSONArray("redIssueList");
					parseIssues(issueDict);
				}
				if (JsonParamUtil.hasNonEmptyString(jsonResult,
						"redTalkList")) {
					JSONArray talkDict = jsonResult
							.getJSONArray("redTalkList");
					parseTalks(talkDict);
				}
				// Each section is made visible only when its list has items; an empty list leaves
				// the layout as it was inflated.
				if (talkList != null && talkList.size() > 0) {

					columnLayout.setVisibility(View.VISIBLE);
					talkAdapter.setItems(talkList);
					pullListView.setAdapter(talkAdapter);
				}

				if (issueList != null && issueList.size() > 0) {
					issueLayout.setVisibility(View.VISIBLE);
					issueAdapter.setItems(issueList);
					issueGrid.setAdapter(issueAdapter);
				}
			} catch (JSONException e) {
			}

		}

	}
	

	/**
	 * Rebuilds issueList from the array. A non-empty array clears the list first. An empty array
	 * leaves the old contents, and a null list stays null because the loop never runs. If an
	 * element fails to parse, the items before it are kept: a failure at index 2 leaves items 0
	 * and 1.
	 */
	private void parseIssues(JSONArray issueDict) {
		if (issueDict != null) {
			try {
				IssueParser issueParser = new IssueParser();
				if (issueDict.length() > 0) {
					if (issueList != null) {
						issueList.clear();
					} else {
						issueList = new ResultList<IssueEntity>();
					}

				}
				int length = issueDict.length();
				for (int i = 0; i < length; i++) {
					JSONObject issueJson = issueDict.getJSONObject(i);
					IssueEntity issue = issueParser.parse(issueJson);
					issueList.add(issue);
				}
			} catch (JSONException e) {
			}
		}

	}
	

	/**
	 * Same rules as parseIssues, applied to talkList.
	 */
	private void parseTalks(JSONArray talkDict) {
		if (talkDict != null) {
			try {
				TalkParser talkParser = new TalkParser();
				if (talkDict.length() > 0) {
					if (talkList != null) {
						talkList.clear();
					} else {
						talkList = new ResultList<TalkEntity>();
					}
				}
				int length = talkDict.length();
				for (int j = 0; j < length; j++) {
					JSONObject talkJson = talkDict.getJSONObject(j);
					TalkEntity talkEntity = talkParser.parse(talkJson);
					talkList.add(talkEntity);

				}

			} catch (JSONException e) {
			}
		}

	}
	

	/**
	 * Looks up the header views and creates issueAdapter; loadCachedData and showResult use these
	 * fields, so this must run first.
	 */
	private View createHeaderView() {
		View headerView = ViewUtil.inflate(getActivity(),
				R.layout.tab_red_string_head);
		issueTitle = (TextView) headerView
				.findViewById(R.id.tvIssue);
		issueTitle.setText(getActivity()
				.getString(R.string.redStringIssue));
		issueLayout = (LinearLayout) headerView
				.findViewById(R.id.llIssue);

		columnLayout = (LinearLayout) headerView
				.findViewById(R.id.llColumn);

		columnTitle = (TextView) headerView
				.findViewById(R.id.tvColumn);
		columnTitle.setText(getActivity()
				.getString(R.string.redStringColumn));
		
		issueGrid = (AppGridViewUI) headerView
				.findViewById(R.id.gvIssue);
		issueAdapter = new IssueAdapter(getActivity());
		issueGrid.setOnItemClickListener(new RedIssueClickListener(this));

		return headerView;
	}
	


	/**
	 * Fetches the red-string data for the current user, caches the raw response and applies it to
	 * the views in showResult.
	 */
	class RedLoadTask extends BaseAsyncTask<Void, Integer, Boolean> {
		private boolean success;
		private String message;
		private Exception error;
		private JSONArray issueArray;
		private JSONArray talkArray;

		@Override
		protected Boolean doInBackground(Void... params) {

			Boolean rsult = false;
			try {
				// Runs off the UI thread; the parsed arrays are applied to the shared lists in showResult.
				String result = TalkApi
						.getInstance()
						.findTalkHomeRed(String.valueOf(user.getUserId()));
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					// The raw response is cached before it is parsed, so it is stored even when
					// its success flag is false.
					SharedPrefsHelper.savePreference(getActivity(),
							CacheKey.mvRed.getKeyType(), result);
					JSONObject jsonResult = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(jsonResult,
							"redIssueList")) {
						issueArray = jsonResult
								.getJSONArray("redIssueList");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonResult,
							"redTalkList")) {
						talkArray = jsonResult
								.getJSONArray("redTalkList");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonResult,
							"success")) {

						success = jsonResult
								.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonResult,
							"msg")) {
						message = jsonResult
								.getString("msg");
					}
				}
				// The task's result is the server's success flag, which is false when the key is
				// missing. Any exception also gives false and is kept in error.
				rsult = success;
			} catch (Exception e) {
				rsult = false;
				error = e;
			}

			return rsult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}

		/**
		 * Two success values meet here: the field is the server flag and the parameter is the task
		 * result. They can differ when an exception arrives after the flag was read.
		 */
		protected void showResult(Boolean success) {
			super.onPostExecute(success);
			// The lists the adapters read are only replaced here, on the UI thread.
			parseIssues(issueArray);
			parseTalks(talkArray);
			// A toast shows the server's message when the server reported failure and sent one.
			if (!this.success && !TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, getActivity());
			}

			// On success each section is shown and filled only if it has items. On a failure
			// without an exception, the views are left as they were.
			if (success) {
				if (issueList != null && issueList.size() > 0) {
					if (issueLayout.getVisibility() == View.GONE) {
						issueLayout.setVisibility(View.VISIBLE);
					}
					if (issueGrid.getAdapter() == null) {
						issueGrid.setAdapter(issueAdapter);
					}
					issueAdapter.setItems(issueList);
				}

				if (talkList != null && talkList.size() > 0) {
					if (columnLayout.getVisibility() == View.GONE) {
						columnLayout.setVisibility(View.VISIBLE);
					}
					talkAdapter.setItems(talkList);
				}
				// Because the list has a header view, getAdapter returns a HeaderViewListAdapter.
				// Unwrapping it shows whether the talk adapter is already attached, so it is set
				// only the first time.
				ListAdapter current = listView.getAdapter();
				if (current instanceof HeaderViewListAdapter) {
					current = ((HeaderViewListAdapter) current).getWrappedAdapter();
				}
				if (current == null) {
					pullListView.setAdapter(talkAdapter);
				}
			} else if (error != null) {
				// After an exception the error is reported and the list's adapter is removed.
				HttpErrorHandler.handle(getActivity(), error);
				pullListView.setAdapter(null);
			}

			// Runs for every outcome, so the refresh indicator always stops.
			pullListView.onRefreshComplete();

		}

	}
	

	

}

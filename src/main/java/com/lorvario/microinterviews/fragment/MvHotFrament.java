/*
 * Shows hot issues in a grid inside the list header and hot talks as rows of a pull-to-refresh
 * list. On startup it fills both from the response cached in shared preferences. A background task
 * then fetches fresh data, caches the raw text and hands the two JSON arrays to the UI thread,
 * which parses them into the shared issues and talks lists and pushes them to the adapters.
 * onCreateView must run first, because the cache load and the task touch the header views it
 * creates.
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
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.adapter.IssueAdapter;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.microinterviews.storage.SharedPrefsHelper;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvHotFrament extends UserBaseFragment{
    static public MvHotFrament newInstance(){
        return new MvHotFrament();
    }

    private boolean visibleToUser;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("squareFragment", "setUserVisibleHint......isVisibleToUser==" + isVisibleToUser + "      " + String.valueOf(getClass()));
        visibleToUser = isVisibleToUser;
        // trigger the first refresh only once, when the page becomes visible
        if(visibleToUser && refreshList != null && pendingRefresh){
            refreshList.setRefreshing();
            // Clearing the flag stops later visibility changes from forcing another refresh. If
            // the hint arrives before onCreateView, refreshList is still null, so the flag stays
            // set for onActivityCreated.
            pendingRefresh = false;
        }
    }

	PullToRefreshListView refreshList;
	private ListView listView;
	private TalkColumnAdapter talkAdapter;
	private TextView hotIssueLabel;
	private TextView hotColumnLabel;
	private LinearLayout issueContainer;
	private LinearLayout columnContainer;
	private AppGridViewUI issueGrid;
	private IssueAdapter issueAdapter;
    /**
     * Does nothing until onCreateView has built the list.
     */
    public void refresh(){
        if(refreshList != null){
            refreshList.setRefreshing();
        }
    }
	public MvHotFrament(){}
	
	/**
	 * Latest network task, kept so it can be cancelled before a new one starts and when the view
	 * is destroyed.
	 */
	private HotLoadTask loadTask;
    /**
     * Cleared only in setUserVisibleHint, once the first automatic refresh has been started there.
     */
    boolean pendingRefresh = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header views used here already exist, because onCreateView runs before
		// onActivityCreated.
		loadCache();
        if(visibleToUser && pendingRefresh && refreshList != null){
            // Covers a page that was already visible before its view existed: a HotDelayedRefresh
            // for this fragment is posted on the list half a second later.
            refreshList.postDelayed(new HotDelayedRefresh(this), 500/*delayMillis*/);
        }
	}
	/**
	 * Shared by the cache load and the task's UI-thread callback. parseIssues and parseTalks reuse
	 * these instances, clearing them in place.
	 */
	private ResultList<IssueEntity> issues = null;;
	private ResultList<TalkEntity> talks = null;;
	
	/**
	 * Reads the raw response last saved by fetchHot and parses both arrays. For each list that
	 * ends up non-empty, it reveals that list's container and binds its adapter.
	 */
	private void loadCache(){
		String res = SharedPrefsHelper.loadPreference(getActivity(), CacheKey.mvHot.getKeyType());
		if(!TextUtils.isEmpty(res)){
			JSONObject json;
			try {
				json = new JSONObject(res);
				if(JsonParamUtil.hasNonEmptyString(json, "redIssueList")){
					JSONArray jsonArray = json.getJSONArray("redIssueList");
					parseIssues(jsonArray);
				}
				if(JsonParamUtil.hasNonEmptyString(json, "redTalkList")){
					JSONArray jsonArray = json.getJSONArray("redTalkList");
					parseTalks(jsonArray);
				}
				
				if(issues != null && issues.size() > 0){
					issueContainer.setVisibility(View.VISIBLE);
					issueGrid.setAdapter(issueAdapter);
					issueAdapter.setItems(issues);
				}

				if(talks != null && talks.size() > 0){
					columnContainer.setVisibility(View.VISIBLE);
					refreshList.setAdapter(talkAdapter);
					talkAdapter.setItems(talks);
				}
			} catch (JSONException e) {
			}
		}
	}
    /**
     * Called on the UI thread only (the cache load and a finished task), so the shared issues
     * field never changes while the adapters read it.
     */
    private void parseIssues(JSONArray json) {
    	if(json == null) return;
            try {
    			IssueParser issueParser = new IssueParser();
    			// The list is cleared or created only when the new array has items, so an empty
    			// array keeps the old issues: 3 cached issues followed by a fetch returning 0
    			// still shows 3. With a null list and an empty array, the loop runs zero times.
    			if(json.length() > 0){
    				if(issues != null){
    					issues.clear();
    				}else{
    					issues = new ResultList<IssueEntity>();
    				}
    			}
    			int len = json.length();
    			for(int i = 0; i < len; i++){
    				IssueEntity issue = issueParser.parse(json.getJSONObject(i));
    				issues.add(issue);
    			}
            } catch (JSONException e) {
            }

    }
    private void parseTalks(JSONArray json) {
    	if(json == null) return;
            try {
    			TalkParser talkParser = new TalkParser();
    			// Same rule as parseIssues: an empty array keeps the talks already shown.
    			if(json.length() > 0){
    				if(talks != null){
    					talks.clear();
    				}else{
    					talks = new ResultList<TalkEntity>();
    				}
    			}
    			int len = json.length();
    			for(int i = 0; i < len; i++){
    				TalkEntity talk = talkParser.parse(json.getJSONObject(i));
    				talks.add(talk);
    			}
            } catch (JSONException e) {
            }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.mv_fragment_red_string_or_hot, container, false);
        refreshList = (PullToRefreshListView)v.findViewById(R.id.lv);
        listView = refreshList.getRefreshableView();
        talkAdapter = new TalkColumnAdapter(getActivity());
        listView.addHeaderView(createHeaderView());
        refreshList.setOnRefreshListener(new HotRefreshListener(this));
        refreshList.setOnItemClickListener(new HotTalkClickListener(this));
        return v;
    }

    @Override
    public void onDestroyView() {
        AppUtils.cancelTask(loadTask);
        super.onDestroyView();
    }

    final void loadFromNetwork() {
		// Only the newest fetch is tracked in loadTask.
		AppUtils.cancelTask(loadTask);
		loadTask = (HotLoadTask)new HotLoadTask().executeTask(new Void[]{});
	}

	/**
	 * Builds the list header: two section labels, the issue and column containers that the loaders
	 * make visible, and the issue grid, whose adapter is attached only once issues exist.
	 */
	private View createHeaderView() {
		View headerView = ViewUtil.inflate(this.getActivity(), R.layout.tab_red_string_head);
		hotIssueLabel = (TextView) headerView.findViewById(R.id.tvIssue);
		hotIssueLabel.setText(this.getActivity().getString(R.string.hotIssue));
		hotColumnLabel = (TextView) headerView.findViewById(R.id.tvColumn);
		hotColumnLabel.setText(this.getActivity().getString(R.string.hotColumn));
		issueContainer = (LinearLayout) headerView.findViewById(R.id.llIssue);
		columnContainer = (LinearLayout) headerView.findViewById(R.id.llColumn);
		issueGrid = (AppGridViewUI) headerView.findViewById(R.id.gvIssue);
		issueAdapter = new IssueAdapter(getActivity());
		issueGrid.setOnItemClickListener(new HotIssueClickListener(this));
		
		return headerView;
	}
	
	/**
	 * Background fetch of the hot page. The worker thread stores the two arrays, the success flag
	 * and the message in fields. onPostExecute reads them on the UI thread, where all parsing into
	 * the shared lists happens.
	 */
	class HotLoadTask extends BaseAsyncTask{
		private boolean success;
		private Exception error;
		private String message;
		private JSONArray issueArray, talkArray;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchHot((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Boolean) result);
		}

		protected Boolean fetchHot(Void... params) {
			try {
				String result = TalkApi.getInstance().findTalkHomeHot(String.valueOf(MvHotFrament.this.user.getUserId()));
				Log.d("result", "result==" + result);
				if(TextUtils.isEmpty(result)) return false;
				// The raw text is cached before parsing, so the next loadCache sees it even when
				// this response reports failure.
				SharedPrefsHelper.savePreference(getActivity(), CacheKey.mvHot.getKeyType(), result);
				JSONObject jsonObj = new JSONObject(result);
				if(JsonParamUtil.hasNonEmptyString(jsonObj, "redIssueList")){
					issueArray = jsonObj.getJSONArray("redIssueList");
				}
				
				if(JsonParamUtil.hasNonEmptyString(jsonObj, "redTalkList")){
					talkArray = jsonObj.getJSONArray("redTalkList");
				}
				if(JsonParamUtil.hasNonEmptyString(jsonObj, "success")){
					success = jsonObj.getBoolean("success");
				}
				if(JsonParamUtil.hasNonEmptyString(jsonObj, "msg")){
					message = jsonObj.getString("msg");
				}
			} catch (Exception e) {
				error = e;
			}
			// success stays false unless the response set it, so an empty response, or an
			// exception before that key, returns false.
			return success;
		}

		protected void applyResult(Boolean result) {
			super.onPostExecute(result);
			// The lists the adapters read are only replaced here, on the UI thread.
			parseIssues(issueArray);
			parseTalks(talkArray);
			// The server message is shown whenever success is false, whether or not an exception
			// occurred.
			if(!success && !TextUtils.isEmpty(message)){
				AppUtils.showShortToast(message, getActivity());
			}
			if(result){
				if(issues != null && issues.size() > 0){
					if(issueContainer.getVisibility() == View.GONE){
						issueContainer.setVisibility(View.VISIBLE);
					}
					if(issueGrid.getAdapter() == null){
						issueGrid.setAdapter(issueAdapter);
					}
					issueAdapter.setItems(issues);
				}

				if(talks != null && talks.size() > 0){
					if(columnContainer.getVisibility() == View.GONE){
						columnContainer.setVisibility(View.VISIBLE);
					}
					talkAdapter.setItems(talks);
				}
				// With a header added, ListView wraps its adapter in a HeaderViewListAdapter, so
				// the wrapper is unwrapped to test for a real adapter. After a failed load has
				// cleared the adapter, this branch re-attaches the talk adapter.
				ListAdapter current = listView.getAdapter();
				if(current instanceof HeaderViewListAdapter){
					current = ((HeaderViewListAdapter) current).getWrappedAdapter();
				}
				if(current == null){
					refreshList.setAdapter(talkAdapter);
				}
			} else{
				if(error != null){
					HttpErrorHandler.handle(getActivity(), error);
					// Only a failure that threw clears the list adapter; a false success without
					// an exception keeps what is shown.
					refreshList.setAdapter(null);
				}
			}
			// Runs on every path so the refresh spinner always stops.
			refreshList.onRefreshComplete();
		}
	}
}

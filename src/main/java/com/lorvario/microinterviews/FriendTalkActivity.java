/*
 * Loads the current user's friends' talks in one request and shows them in a pull-to-refresh list.
 * onCreate wires the list, adapter and listeners and posts a refresh runnable after 500 ms.
 * reloadTalks cancels any running TalkLoadTask and starts another. The background step keeps only
 * the raw talkList JSONArray, and showResult parses it into the activity-level talkList before
 * passing it to the adapter.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友专栏
 */
public class FriendTalkActivity extends TJRBaseActionBarSwipeBackActivity{
	private ListView listView;
	/**
	 * Owned by the activity rather than by a task, so it outlives each load; parseTalks clears and
	 * refills it in place.
	 */
	private ResultList<TalkEntity> talkList;
	private TalkLoadTask loadTask;
	private TalkColumnAdapter adapter;
	PullToRefreshListViewAutoLoadMore refreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulic_simple_listview_load_more);
		refreshListView = (PullToRefreshListViewAutoLoadMore) this.findViewById(R.id.pullToRefreshListView);
		listView = refreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);
		refreshListView.setOnRefreshListener(new FriendTalkRefreshListener(this));
		adapter = new TalkColumnAdapter(this);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new FriendTalkItemClickListener(this));
		refreshListView.postDelayed(new FriendTalkRefreshRunnable(this), 500);
	}

	final void reloadTalks(){
		AppUtils.cancelTask(loadTask);
		loadTask  = (TalkLoadTask) new TalkLoadTask().startTask(new Void[0]);
	}
	
	/**
	 * 专栏信息加载类
	 */
	class TalkLoadTask extends BaseAsyncTask {
		private Exception error;
		private JSONArray talkArray;
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchTalks((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Always returns null; the outcome travels in talkArray and error, which showResult reads.
		 */
		protected String fetchTalks(Void... params) {
			try {
				String json = TalkApi.getInstance().viewMyFriendTalk(getApp().getCurrentUser().getUserId());
				if (!TextUtils.isEmpty(json)) {
					JSONObject map = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(map, "talkList")) {
						talkArray = map.getJSONArray("talkList");
					}
				}
			} catch (Exception e) {
				error =e;
			}
			return null;
		}

		protected void showResult(String result) {
			super.onPostExecute(result);
			// The list the adapter reads is only replaced here, on the UI thread.
			parseTalks(talkArray);
			if (talkList != null && talkList.size() > 0) {
				adapter.setItems(talkList);
				// Every non-empty result passes true for both load-more flags, and the request
				// carries no paging values.
				refreshListView.setLoadMoreState(true, true);
			} else if(error != null){
            	HttpErrorHandler.handleError(FriendTalkActivity.this,error);
            }else{
            	AppUtils.showShortToast(FriendTalkActivity.this.getString(R.string.friendHasNoColumn), FriendTalkActivity.this);
			}
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * Replaces talkList's contents only when the array has entries. A missing or empty array
	 * leaves the previous talkList as it was, so after an earlier success the old talks are set on
	 * the adapter again. A JSONException ends the loop and keeps the talks parsed before it.
	 */
	private void parseTalks(JSONArray array) {
		if (array != null) {
			try {
				TalkParser parser = new TalkParser();
				if (array.length() > 0) {
					if (talkList != null) {
						talkList.clear();
					} else {
						talkList = new ResultList<TalkEntity>();
					}
				}
				int size = array.length();
				TalkEntity talk = null;
				for (int i = 0; i < size; i++) {
					talk = parser.parse(array.getJSONObject(i));
					talkList.add(talk);
				}
			} catch (JSONException e) {
			}
		}
	}
}

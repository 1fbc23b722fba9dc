/*
 * Shows the members who joined a party in a pull-to-refresh list that loads more rows as it is
 * scrolled. onCreate reads partyId and circleNum from the extras and starts the first load 500 ms
 * after the list is built. Later loads come from listeners, which call loadMembers. Each call
 * cancels the running LoadPartyMembersTask and starts a new one. The task parses the reply on its
 * worker thread and stores success, msg and pageSize in activity fields. Then handleMembersResult
 * either replaces the adapter contents (pageIndex 0) or appends to them.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.PartyMemberAdapter;
import com.lorvario.circle.entity.CircleRecord;
import com.lorvario.circle.entity.parse.MemberParser;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinPartyMemberActivity extends TJRBaseActionBarSwipeBackActivity {
	PullToRefreshListViewAutoLoadMore listView;
	PartyMemberAdapter memberAdapter;
	/**
	 * partyId starts at -1 so a missing bundle fails the parameter check in onCreate.
	 */
	private long partyId = -1, startId = 0;
	private String circleNum;
	private LoadPartyMembersTask loadTask;
	private int pageSize;
	private String msg;
	private boolean success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			partyId = bundle.getLong("partyId");
			circleNum = bundle.getString("circleNum");
		}
		// After finish() execution continues, so the layout is still set and the delayed first
		// load is still posted.
		if (partyId == -1 || circleNum == null || circleNum.equals("")) {
			AppUtils.showShortToast(getString(R.string.parameterError), this);
			this.finish();
		}
		userId = getApp().getCurrentUser().getUserId();
		setContentView(R.layout.circle_join_party_member);
		listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		memberAdapter = new PartyMemberAdapter(this);
		listView.setAdapter(memberAdapter);
		listView.postDelayed(new JoinPartyMemberReloadRunnable(this), 500);
		listView.setOnRefreshListener(new JoinPartyMemberRefreshListener(this));
		listView.setFootLoadTask(new JoinPartyMemberLoadMoreListener(this));
		listView.setOnItemClickListener(new JoinPartyMemberItemClickListener(this));
	}

	/**
	 * pageIndex 0 means a refresh that replaces the list; any other index appends. startId and
	 * endId are sent to the server as the page bounds.
	 */
	public void loadMembers(long pageIndex, long startId, long endId) {
		AppUtils.cancelTask(loadTask);
		// executeTask is used here instead of execute; cancelling the previous task first means
		// only the newest reply updates the list.
		loadTask = (LoadPartyMembersTask) new LoadPartyMembersTask(startId, endId, pageIndex).executeTask(new Void[0]);
	}

	class LoadPartyMembersTask extends BaseAsyncTask {

		public LoadPartyMembersTask(long startId, long endId, long pageIndex) {
			this.startId = startId;
			this.endId = endId;
			this.pageIndex = pageIndex;
		}

		/**
		 * success, msg and pageSize are activity fields, not task fields. success is cleared at the
		 * start of each load; msg and pageSize keep values from earlier loads unless the new reply
		 * carries them. The method always returns null, so the result passed on is unused.
		 */
		protected String requestMembers(Void... params) {
			success = false;
			try {
				// Any failure in the request or its JSON is stored in error instead of being
				// thrown, so handleMembersResult can report it.
				response = TjrCircleApi.getInstance().findPartyInList(userId, circleNum, partyId, startId, endId, pageIndex);
				JSONObject obj = new JSONObject(response);
				if (JsonParamUtil.hasNonEmptyString(obj, "partyInList")) {
					parseMembers(obj.getJSONArray("partyInList"));
				}
				if (JsonParamUtil.hasNonEmptyString(obj, "success")) {
					success = obj.getBoolean("success");
				}
				if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
					msg = obj.getString("msg");
				}
				if (JsonParamUtil.hasNonEmptyString(obj, "pageSize")) {
					pageSize = obj.getInt("pageSize");
				}
			} catch (HttpException e) {
				error = e;
			} catch (JSONException e) {
				error = e;
			} catch (RuntimeException e) {
				error = e;
			}
			return null;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestMembers((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleMembersResult((String) result);
		}

		/**
		 * Runs on the UI thread and stops the refresh spinner before the result is checked.
		 */
		protected void handleMembersResult(String result) {
			super.onPostExecute(result);
			listView.onRefreshComplete();
			if (success) {
				if (members != null && members.size() > 0) {
					// For example, a pull-to-refresh passes pageIndex 0 and replaces the rows; a
					// footer load with index 1 adds its rows below them.
					if (pageIndex == 0) {
						memberAdapter.setItems(members);
					} else {
						memberAdapter.addAll(members);
						memberAdapter.notifyDataSetChanged();
					}
					// A page of fewer than 10 members passes true as the second load-more flag,
					// the same value used when an empty page arrives after rows are shown.
					if (members.size() < 10) {
						listView.setLoadMoreState(true, true);

					} else {
						listView.setLoadMoreState(true, false);
					}
					listView.onRefreshComplete();
				} else {
					// When the adapter already has rows, an empty page only changes the load-more
					// state; an error or the failure toast appears only when the list is empty.
					if (memberAdapter.getCount() > 0) {
						listView.setLoadMoreState(true, true);
					} else {
						if (error != null) {
							HttpErrorHandler.handle(JoinPartyMemberActivity.this, error);
						} else {
							AppUtils.showShortToast("获取数据失败！", JoinPartyMemberActivity.this);
						}
					}
				}
			} else {
				if (error != null) {
					HttpErrorHandler.handle(JoinPartyMemberActivity.this, error);
				} else {
					AppUtils.showShortToast(getString(R.string.retryAgain), JoinPartyMemberActivity.this);
				}
			}
		}

		/**
		 * The list is created or cleared only for a non-empty array. An element that fails to
		 * parse is printed and skipped, so a page can hold fewer rows than the server sent.
		 */
		private void parseMembers(JSONArray jsonArray) {
			if (jsonArray != null) {
				MemberParser parser = new MemberParser();
				if (jsonArray.length() > 0) {
					if (members != null) {
						members.clear();
					} else {
						members = new ResultList<CircleRecord>();
					}
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						members.add(parser.parse(jsonArray.getJSONObject(i)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		private Exception error;
		private ResultList<CircleRecord> members;
		private String response = null;
		private long startId;
		private long endId;
		private long pageIndex;
	}

	private long userId;
}

/*
 * Pages through pending join applications of a circle. onCreate subscribes for the first page
 * through the push service; each page arrives in onReceiveMessage, which either appends it or
 * replaces the list and then updates the footer's load-more state. Further pages start from
 * MemberApplyLoadMoreListener, and getLastMemberId and getLastMemberTag return the last row's
 * subId and createTime. A tap opens an agree / refuse / cancel menu, and a successful ApplyOppTask
 * removes that row locally.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.CircleMemberAdapter;
import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * Pending applications to join a circle (the circle screen's extras: circleNum), paged through
 * the member_apply_record push; an application is accepted (passCircleSub) or refused
 * (delCircleSub).
 */
public class MemberApplyActivity extends TJRBaseActionBarSwipeBackObserverActivity implements AdapterView.OnItemClickListener {
	User currentUser;
	String circleNum;
	IRemoteService pushHelper;
	private PullToRefreshListViewAutoLoadMore listView;
	private CircleMemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = getApp().getCurrentUser();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			circleNum = extras.getString("circleNum");
		}
		setContentView(R.layout.circle_select_party_background);
		listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		adapter = new CircleMemberAdapter(this, true);
		listView.setAdapter(adapter);
		listView.setFootLoadTask(new MemberApplyLoadMoreListener(this));
		listView.setOnItemClickListener(this);
		// Nothing more to load until the first page has come.
		listView.setLoadMoreState(true, true);
		// Null when no remote service is available, in which case nothing is subscribed and the
		// list stays empty.
		pushHelper = PushManager.getInstance(this).getRemoteService();
		if (pushHelper != null) {
			try {
				pushHelper.subscribe(TjrCircleApi.getInstance().findMemberApplyList(currentUser.getUserId(), circleNum, 0, "0", 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requires a non-empty adapter; with no rows the index would be -1.
	 */
	long getLastMemberId() {
		return adapter.getItemAt(adapter.getCount() - 1).subId;
	}

	String getLastMemberTag() {
		return adapter.getItemAt(adapter.getCount() - 1).createTime;
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage message) {
		ReceiveModelTypeEnum type = ReceiveModelTypeEnum.getReceiveModelTypeEnum(message.type);
		if (type != null && MemberApplySwitchMap.RECEIVE_MODEL_TYPE_INDEX[type.ordinal()] == 1
				&& message.data instanceof ResultList) {
			@SuppressWarnings("unchecked")
			ResultList<CircleMemberDetail> page = (ResultList<CircleMemberDetail>) message.data;
			// A page while the footer loads follows the list; any other replaces it.
			boolean more = adapter.getCount() > 0 && !listView.hasNoMoreData();
			if (more) {
				adapter.addAll(page);
				adapter.notifyDataSetChanged();
			} else {
				adapter.setItems(page);
			}
			// An empty page marks the end of the data; a non-empty one keeps loading enabled.
			listView.setLoadMoreState(true, page.isEmpty());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The parent resolves the position, so rows without an item give null and the tap is
		// ignored.
		final CircleMemberDetail applicant = (CircleMemberDetail) parent.getItemAtPosition(position);
		if (applicant == null) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(applicant.name)
				.setItems(new String[] { "同意", "拒绝", "取消" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 agrees, 1 refuses, and 2 (cancel) does nothing.
						if (which < 2) {
							new ApplyOppTask(which == 0, applicant).startTask();
						}
					}
				}).show();
	}

	class ApplyOppTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final boolean pass;
		private final CircleMemberDetail applicant;
		private Exception error;
		private String msg;

		ApplyOppTask(boolean pass, CircleMemberDetail applicant) {
			this.pass = pass;
			this.applicant = applicant;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				long userId = currentUser.getUserId();
				// The applicant is identified to the server by userId, not subId.
				JSONObject result = new JSONObject(pass ? TjrCircleApi.getInstance().passCircleSub(userId, circleNum, applicant.userId)
						: TjrCircleApi.getInstance().delCircleSub(userId, circleNum, applicant.userId));
				msg = result.optString("msg", null);
				return result.optBoolean("success");
			} catch (Exception e) {
				error = e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (error != null) {
				HttpErrorHandler.handle(MemberApplyActivity.this, error);
				return;
			}
			if (success) {
				// Removed only from the adapter; no reload is sent.
				adapter.remove(applicant);
				adapter.notifyDataSetChanged();
			}
			if (msg != null) {
				AppUtils.showShortToast(msg, MemberApplyActivity.this);
			}
		}
	}
}

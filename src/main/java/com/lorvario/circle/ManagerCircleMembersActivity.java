/*
 * Lists a circle's members and lets privileged viewers act on them. onCreate subscribes to the
 * push service with the viewMemberList request; the list arrives in onReceiveMessage, which stores
 * it whole in members and calls showMembers to filter it by the search text into the adapter. Row
 * taps go to ManagerCircleMembersItemClickListener, and a chosen menu item reaches
 * MemberOperateListener, which starts MemberOppTask. On success the task edits members locally and
 * re-filters instead of reloading.
 */
package com.lorvario.circle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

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
 * Members of a circle (the circle screen's extras: circleNum, role), with a name search. Admins
 * (role 5) may remove members; the owner (role 10) also sets or cancels admins. The members come
 * as a member_record push.
 */
public class ManagerCircleMembersActivity extends TJRBaseActionBarSwipeBackObserverActivity {
	User currentUser;
	String circleNum;
	/**
	 * -1 when the extras are missing or have no "role".
	 */
	int role = -1;
	/** The caller's "type": 2 picks a member for a reward (RewardActivity), 3 for a mention. */
	int memberType;
	private CircleMemberAdapter adapter;
	/**
	 * The full, unfiltered list; the adapter only ever receives the filtered copy built by
	 * showMembers.
	 */
	private ResultList<CircleMemberDetail> members = new ResultList<CircleMemberDetail>();
	private EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = getApp().getCurrentUser();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			circleNum = extras.getString("circleNum");
			role = extras.getInt("role", -1);
			memberType = extras.getInt("type");
		}
		setContentView(R.layout.circle_manager_members);
		ListView listView = (ListView) findViewById(R.id.lvMembers);
		searchEdit = (EditText) getLayoutInflater().inflate(R.layout.circle_member_search, listView, false);
		searchEdit.setOnFocusChangeListener(new ManagerCircleMembersFocusListener(this));
		// Every edit of the search text re-filters at once.
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showMembers();
			}
		});
		// Added as a non-selectable header, so taps on the search box never reach the item
		// listener, though it still takes list position 0.
		listView.addHeaderView(searchEdit, null, false);
		adapter = new CircleMemberAdapter(this, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ManagerCircleMembersItemClickListener(this));
		IRemoteService push = PushManager.getInstance(this).getRemoteService();
		// Without a remote service nothing is subscribed and the list stays empty.
		if (push != null) {
			try {
				push.subscribe(TjrCircleApi.getInstance().viewMemberList(currentUser.getUserId(), circleNum));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage message) {
		ReceiveModelTypeEnum type = ReceiveModelTypeEnum.getReceiveModelTypeEnum(message.type);
		// Only types that MemberRecordSwitchMap maps to 1 are accepted, and only with a ResultList
		// payload.
		if (type != null && MemberRecordSwitchMap.RECEIVE_MODEL_TYPE_INDEX[type.ordinal()] == 1
				&& message.data instanceof ResultList) {
			@SuppressWarnings("unchecked")
			ResultList<CircleMemberDetail> list = (ResultList<CircleMemberDetail>) message.data;
			members = list;
			showMembers();
		}
	}

	/** Lists the members whose name holds the search text. */
	private void showMembers() {
		// An empty key matches every member, since contains("") is true; members with a null name
		// are never shown.
		String key = searchEdit.getText().toString().trim();
		ResultList<CircleMemberDetail> shown = new ResultList<CircleMemberDetail>();
		for (CircleMemberDetail member : members) {
			if (member.name != null && member.name.contains(key)) {
				shown.add(member);
			}
		}
		adapter.setItems(shown);
	}

	/** Runs the item chosen in a member's menu; which items it had is given by optType. */
	class MemberOperateListener implements DialogInterface.OnClickListener {
		private final int optType;
		private final long targetUid;
		private final int index;

		MemberOperateListener(int optType, long targetUid, int index) {
			this.optType = optType;
			this.targetUid = targetUid;
			this.index = index;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Items: 0 [remove, profile, cancel], 1 [profile, cancel], 2 [remove, make admin,
			// profile, cancel], 3 [remove, cancel admin, profile, cancel].
			int profileItem = optType == 0 ? 1 : optType == 1 ? 0 : 2;
			if (which == profileItem) {
				AppUtils.openFriendHomeById(ManagerCircleMembersActivity.this, targetUid);
			} else if (which == 0 && optType != 1) {
				new MemberOppTask(-1, targetUid, index).startTask();
			} else if (which == 1 && optType >= 2) {
				new MemberOppTask(optType == 2 ? 5 : 0, targetUid, index).startTask();
			}
		}
	}

	/** newRole -1 removes the member from the circle; 5 makes them an admin, 0 cancels that. */
	class MemberOppTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final int newRole;
		private final long targetUid;
		private final int index;
		private Exception error;
		private String msg;

		MemberOppTask(int newRole, long targetUid, int index) {
			this.newRole = newRole;
			this.targetUid = targetUid;
			this.index = index;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				TjrCircleApi api = TjrCircleApi.getInstance();
				long userId = currentUser.getUserId();
				String json = newRole == -1 ? api.removeCircleSub(userId, circleNum, targetUid)
						: newRole == 5 ? api.addCircleAdmin(userId, circleNum, targetUid)
						: api.cancelCircleAdmin(userId, circleNum, targetUid);
				// An empty or malformed reply throws here and is reported through error.
				JSONObject result = new JSONObject(json);
				// The null fallback keeps msg null when the key is absent, so no toast appears.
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
				HttpErrorHandler.handle(ManagerCircleMembersActivity.this, error);
				return;
			}
			if (success) {
				// The member is looked up by index in the adapter's filtered list; removal acts on
				// the full members list, and a role change edits the same object both lists share.
				CircleMemberDetail member = adapter.getItemAt(index);
				if (newRole == -1) {
					members.remove(member);
				} else if (member != null) {
					member.role = newRole;
				}
				// Re-filters so the adapter shows the change without a new request.
				showMembers();
			}
			if (msg != null) {
				AppUtils.showShortToast(msg, ManagerCircleMembersActivity.this);
			}
		}
	}
}

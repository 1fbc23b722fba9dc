/*
 * Shows a circle's members in letter order with an index bar for picking one to mention. onCreate
 * shows a progress dialog and subscribes to the push service; the member list arrives in
 * onReceiveMessage, which dismisses the dialog and calls showMembers. showMembers sorts the
 * members, inserts a header row before each letter and gives FriendIndexView a map from letter to
 * row, so the index can jump to that letter. Row taps go to MentionMemberItemClickListener.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.circle.adapter.FriendMentionAdapter;
import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.circle.entity.parse.CircleStatusResult;
import com.lorvario.circle.util.PinyinComparator;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.zenribex.friend.ui.index.FriendIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a circle member to @mention: the members arrive as a member_record push after the
 * viewMemberList subscription; a tap returns UserName and userId with result code 1383.
 */
public class MentionMemberActivity extends TJRBaseActionBarSwipeBackObserverActivity {

	ListView listView;
	private FriendMentionAdapter adapter;
	private FriendIndexView indexView;
	private String circleNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
		}
		setContentView(R.layout.circle_mention_member);
		listView = (ListView) findViewById(R.id.lvMember);
		adapter = new FriendMentionAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MentionMemberItemClickListener(this));
		indexView = new FriendIndexView(this, new MentionMemberIndexListener(this));
		((FrameLayout) findViewById(R.id.flIndex)).addView(indexView.buildView());
		// If subscribing throws, for example when getRemoteService returns null, the dialog is
		// dismissed and the list stays empty.
		try {
			showProgressDialog();
			PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance()
					.viewMemberList(getApp().getCurrentUser().getUserId(), circleNum));
		} catch (Exception e) {
			dismissProgressDialog();
		}
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage msg) {
		switch (MentionMemberRecordSwitchMap.RECEIVE_MODEL_TYPE_INDEX[ReceiveModelTypeEnum
				.getReceiveModelTypeEnum(msg.type).ordinal()]) {
		case 1:
			dismissProgressDialog();
			// A payload that is not a List leaves the list unchanged, though the dialog is still
			// dismissed.
			if (msg.data instanceof List) {
				@SuppressWarnings("unchecked")
				List<CircleMemberDetail> members = (List<CircleMemberDetail>) msg.data;
				showMembers(members);
			}
			break;
		default:
			break;
		}
	}

	/** Sorts the members by initial letter and puts a header row (status 1) before each letter. */
	private void showMembers(List<CircleMemberDetail> members) {
		final PinyinComparator comparator = new PinyinComparator();
		// Sorts a copy so the pushed list keeps its order, though sortLetter is written on the
		// shared member objects.
		List<CircleMemberDetail> sorted = new ArrayList<CircleMemberDetail>(members);
		for (CircleMemberDetail m : sorted) {
			// Upper-cased so every letter compares uniformly against "#".
			m.sortLetter = comparator.getInitialLetter(m.name).toUpperCase();
		}
		Collections.sort(sorted, new Comparator<CircleMemberDetail>() {
			@Override
			public int compare(CircleMemberDetail a, CircleMemberDetail b) {
				// "#" goes after the letters.
				if (!a.sortLetter.equals(b.sortLetter)) {
					if ("#".equals(a.sortLetter)) return 1;
					if ("#".equals(b.sortLetter)) return -1;
					return a.sortLetter.compareTo(b.sortLetter);
				}
				return comparator.compare(a, b);
			}
		});
		ResultList<CircleStatusResult> rows = new ResultList<CircleStatusResult>();
		HashMap<String, Integer> positions = new HashMap<String, Integer>();
		for (CircleMemberDetail m : sorted) {
			// Example: sorted A1, A2, B1 gives rows [header A, A1, A2, header B, B1] and positions
			// {A:0, B:3}.
			if (!positions.containsKey(m.sortLetter)) {
				positions.put(m.sortLetter, rows.size());
				rows.add(new CircleStatusResult(1, m));
			}
			rows.add(new CircleStatusResult(0, m));
		}
		indexView.setPositionMap(positions);
		adapter.setItems(rows);
		adapter.notifyDataSetChanged();
	}
}

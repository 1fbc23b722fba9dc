/*
 * Shows a management menu for one circle, opened with circleNum and role extras, and opens a
 * separate screen for each row. onCreate rejects an empty circleNum or a role other than 5 or 10
 * by toasting and finishing, then wires every row to onClick. Unread apply and eval counts come
 * from the local database and are redrawn on create and on each resume. The chat name is redrawn
 * when a child screen returns result code 1929, and each child screen gets this activity's extras.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

public class CircleWorkSpaceActivity extends TJRBaseActionBarSwipeBackActivity implements
		View.OnClickListener {
	private LinearLayout editTopicLayout, managerMembersLayout,
			membersApplyLayout, sendFlowLayout, startPartyLayout,
			editInfoLayout, commentLayout;
	private TextView applyCountText, evalCountText, chatNameText;

	private BadgeView applyBadge, evalBadge;

	private String circleNum;
	/**
	 * Stays -1 only when the intent carries no extras, since then nothing is read.
	 */
	private int role = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Validation runs only when extras exist; with none, circleNum stays null, role stays -1,
		// and the layout still loads.
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
			role = getIntent().getExtras().getInt("role");
			if (TextUtils.isEmpty(circleNum) || !isValidRole(role)) {
                AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}
		setContentView(R.layout.circle_work_space);
		editTopicLayout = (LinearLayout) findViewById(R.id.llEditCircleTopic);
		managerMembersLayout = (LinearLayout) findViewById(R.id.llManagerMembers);
		membersApplyLayout = (LinearLayout) findViewById(R.id.llMembersApply);
		applyCountText = (TextView) findViewById(R.id.tvApply);
		// Each badge is attached to its count TextView, and both must exist before refreshBadges
		// runs a few lines below.
		applyBadge = new BadgeView(this, applyCountText);
		applyBadge.setBadgeMargin(0, 20);
		applyBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		evalCountText = (TextView) findViewById(R.id.tvEval);
		evalBadge = new BadgeView(this, evalCountText);
		evalBadge.setBadgeMargin(0, 20);
		evalBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		refreshBadges();
		sendFlowLayout = (LinearLayout) findViewById(R.id.llSendFlow);
		startPartyLayout = (LinearLayout) findViewById(R.id.llStartParty);
		editInfoLayout = (LinearLayout) findViewById(R.id.llEditCircleInfo);
		chatNameText = (TextView) findViewById(R.id.tvChatName);
		commentLayout=(LinearLayout)findViewById(R.id.llCircleComment);
		editTopicLayout.setOnClickListener(this);
		managerMembersLayout.setOnClickListener(this);
		membersApplyLayout.setOnClickListener(this);
		sendFlowLayout.setOnClickListener(this);
		startPartyLayout.setOnClickListener(this);
		editInfoLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		refreshChatName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBadges();
	}

	/**
	 * Looks up unread counts for this circle and user; a count above zero shows its badge with the
	 * number, and zero or less hides it. If no row is found, both badges keep their current state.
	 */
	private void refreshBadges() {
		CircleNews news = this.getApp().getDatabaseManager().queryCircleNews(circleNum, getApp()
				.getCurrentUser().getUserId());
		if (news != null) {
			if (news.applyNews > 0) {
				applyBadge.show();
				applyBadge.setText(String.valueOf(news.applyNews));
			} else {
				applyBadge.hide();
			}
			if (news.evalNews > 0) {
				evalBadge.show();
				evalBadge.setText(String.valueOf(news.evalNews));
			} else {
				evalBadge.hide();
			}
		}
	}

	private void refreshChatName() {
		chatNameText.setText(ChatNotifyUtil.getTopic(this, circleNum));
	}

	/**
	 * Only roles 5 and 10 pass; for example, a missing role extra reads as 0 from getInt and is
	 * rejected.
	 */
	private boolean isValidRole(int role) {
		return role == 5 || role == 10;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llMembersApply:
			IntentUtil.startActivity(this, MemberApplyActivity.class,
					getIntent().getExtras());
			break;
		case R.id.llSendFlow:
		    Bundle b = getIntent().getExtras();
            // Adds the toInfoflowType flag to the extras bundle before it is handed to
            // InfoFlowListActivity.
            b.putLong("toInfoflowType", 1);
		    IntentUtil.startActivityForResult(this, InfoFlowListActivity.class, b);
			
			break;
		case R.id.llStartParty:
			IntentUtil.startActivityForResult(this, CreatePartyActivity.class,
					getIntent().getExtras());
			break;
		case R.id.llEditCircleTopic:
			IntentUtil.startActivityForResult(this, EditCircTopicleActivity.class, getIntent()
					.getExtras());
			break;
		case R.id.llManagerMembers:
			IntentUtil.startActivity(this, ManagerCircleMembersActivity.class,
					getIntent().getExtras());
			break;
		case R.id.llEditCircleInfo:
			IntentUtil.startActivityForResult(this, EditCircleActivity.class, getIntent()
					.getExtras());
			break;
		case R.id.llCircleComment:
			IntentUtil.startActivityForResult(this, CircleCommentActivity.class, getIntent()
					.getExtras());
		// The comment row has no break and falls through to here, which only breaks, so the
		// fall-through has no effect.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning result code 1929 reloads the chat name, whichever row launched it.
		if (resultCode == 1929) {
			refreshChatName();
		}
	}

}

/*
 * Shows the weipan account screen: it loads the stored credential, displays its secret as the
 * phone number, and sends taps on each row to another screen, to the logout dialog or to a
 * customer-service lookup. Two counts passed as intent extras, actCount and followCount, drive
 * badges on the invite and subscribe rows. Opening either row zeroes its count and refreshes the
 * badge. The service row starts a CallServiceTask, whose result comes back through onChatSelected,
 * which opens a chat by service name.
 */
package com.lorvario.weipan;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.chat.task.CallServiceTask;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.util.WeipanPrefs;

/**
 * Acts both as the click listener for every row and as the result listener of the service task, so
 * both kinds of callback are dispatched in this class.
 */
public class WeipanUserAccountActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener,
		CallServiceTask.CallResultListener {

	private TextView logoutView;
	private TextView phoneNumView;
	private LinearLayout modifyPassLayout;
	private LinearLayout assetsLayout;
	private LinearLayout transactionLayout ;
	private LinearLayout bankLayout;
	private LinearLayout inviteLayout;
	private TextView inviteCountView;
	private LinearLayout serviceLayout;
	private LinearLayout subscribeLayout;
	private TextView subscribeCountView;
	
	private int actCount;
	private int followCount;
	
	private BadgeView inviteBadge;
	private BadgeView subscribeBadge;

	/**
	 * Only one lookup is kept; startServiceTask cancels the previous task before replacing it.
	 */
	private CallServiceTask serviceTask;

	/**
	 * Built on the first logout tap and reused afterwards, so its texts are set only once.
	 */
	BaseDialog logoutDialog;
	private Credential weipanUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
		// Exit before setContentView when there is no weipan user. No view fields are assigned
		// then, and every later step reads weipanUser.secret (the phone).
		if(weipanUser.isIncomplete()){
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}

		// getInt returns 0 for a missing key, so extras without these counts leave both badges
		// hidden, as does starting with no extras at all.
		if (getIntent().getExtras() != null) {
			actCount = getIntent().getExtras().getInt("actCount", 0);
			followCount = getIntent().getExtras().getInt("followCount", 0);
		}

		setContentView(R.layout.xml_weipan_user_account);

		logoutView = (TextView) this.findViewById(R.id.llLogout);
		logoutView.setOnClickListener(this);
		
		phoneNumView = (TextView) this.findViewById(R.id.tvPhoneNum);
		modifyPassLayout = (LinearLayout) this.findViewById(R.id.llModifyPass);
		modifyPassLayout.setOnClickListener(this);
		
		assetsLayout = (LinearLayout) this.findViewById(R.id.llMyAssets);
		transactionLayout =  (LinearLayout) this.findViewById(R.id.llTransactionHistory);
		bankLayout = (LinearLayout) this.findViewById(R.id.llBank);
		assetsLayout.setOnClickListener(this);
		transactionLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		phoneNumView.setText(weipanUser.secret);
		
		
		inviteLayout = (LinearLayout) this.findViewById(R.id.llInvite);
		inviteCountView = (TextView) this.findViewById(R.id.tvInvite);
		
		serviceLayout = (LinearLayout) this.findViewById(R.id.action_service);
		inviteLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		
		
		subscribeLayout = (LinearLayout) findViewById(R.id.llSubscribe);
		subscribeCountView = (TextView) findViewById(R.id.tvSubscribe);
		subscribeLayout.setOnClickListener(this);

		// Both badges use the same margin, position and 11sp text. They must exist before the
		// refresh calls below, which do nothing while a badge is null.
		inviteBadge = new BadgeView(this, inviteCountView);
		inviteBadge.setBadgeMargin(0, -15);
		inviteBadge.setBadgePosition(6);
		inviteBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		
		

		subscribeBadge = new BadgeView(this, subscribeCountView);
		subscribeBadge.setBadgeMargin(0, -15);
		subscribeBadge.setBadgePosition(6);
		subscribeBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		
		
		
		// Applies the counts from the extras now that the badges exist; for example, actCount 3
		// shows "3" on the invite row.
		refreshInviteBadge();
		refreshSubscribeBadge();
		
	}
	
	/**
	 * Shows actCount when it is positive and hides the badge for zero or negative values. The null
	 * check covers calls made before the badge is built.
	 */
	private void refreshInviteBadge() {
		if (inviteBadge != null) {
			if (actCount > 0) {
				inviteBadge.show();
				inviteBadge.setText(String.valueOf(actCount));
			} else {
				inviteBadge.hide();
			}
		}
	}

	private void refreshSubscribeBadge() {
		if (subscribeBadge != null) {
			if (followCount > 0) {
				subscribeBadge.show();
				subscribeBadge.setText(String.valueOf(followCount));
			} else {
				subscribeBadge.hide();
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The web view screen with type 1 finishes at once unless the "weipan_phone" extra is
		// non-empty, so the credential's secret is passed as that phone.
		case R.id.llModifyPass:
			Bundle bundle = new Bundle();
			bundle.putString("weipan_phone", weipanUser.secret);
			bundle.putInt("type", 1);
			IntentUtil.startActivity((Context) this,
					WeipanWebViewActivity.class, bundle);
			break;
		case R.id.llLogout:
			showLogoutDialog();
			break;
		case R.id.llMyAssets:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 1);
			IntentUtil.startActivity(WeipanUserAccountActivity.this,
					WeipanHoldListActivity.class, bundle2);
			break;
		case R.id.llTransactionHistory:
			IntentUtil.startActivity(WeipanUserAccountActivity.this,
					WeipanTransactionListActivity.class);
			break;
		// Forwards this activity's own extras unchanged; they are null when this screen was
		// started without any.
		case R.id.llBank:
			IntentUtil.startActivity(WeipanUserAccountActivity.this,
					WeipanModifyBankCardActivity.class, getIntent().getExtras());
			break;
		case R.id.llInvite:
			IntentUtil.startActivity(WeipanUserAccountActivity.this,
					WeipanInviteRewardActivity.class);
			
			// Cleared as soon as the invite screen is launched, so returning here shows no badge.
			actCount = 0;
			refreshInviteBadge();
			break;
		
		case R.id.action_service:
			startServiceTask(this, getCurrentUserId(), 23);
			break;
		case R.id.llSubscribe:
			IntentUtil.startActivity(this, WeipanFollowRecordActivity.class);
			
			followCount = 0;
			refreshSubscribeBadge();
			break;
		}
	}
	
	
	/**
	 * Cancels any running lookup first, so repeated taps leave only the latest task. The listener
	 * is attached to that task right after it starts.
	 */
	private void startServiceTask(TJRBaseActionBarActivity target,
			long toUserId, long businessId) {

		HttpLogger.cancelTask(serviceTask);

		serviceTask = (CallServiceTask) new CallServiceTask(target, toUserId,
				businessId).start(new Void[0]);

		serviceTask.setResultListener(this);
	}

	/**
	 * Called with the chosen service name; the User argument is not used here.
	 */
	@Override
	public void onChatSelected(String serviceName, User result) {
		IntentUtil.openChat(this, serviceName);
	}
	
	
	public void showLogoutDialog() {
		if (logoutDialog == null) {
			logoutDialog = new WeipanUserAccountLogoutDialog
					(this,this);
			logoutDialog.setTitleText("注销");
			logoutDialog.setMessageText("你确定要退出吗?");
			logoutDialog.setCancelText("取消");
			logoutDialog.setConfirmText("退出");
		}

		// Does not show the dialog while the activity is finishing, and does not call show again
		// on a dialog that is already open.
		if (!isFinishing() && !logoutDialog.isShowing()) {
			logoutDialog.show();
		}
	}
	

}

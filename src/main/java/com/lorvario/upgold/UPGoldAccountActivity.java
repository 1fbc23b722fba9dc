/*
 * Account-management hub screen for the trading user. onCreate reads the current trading user from
 * the trade manager, inflates the layout, binds seven menu rows plus the exit text to this
 * activity as click listener, and shows the account number when a user exists. onClick routes each
 * row to a screen, a customer-service lookup task, or a logout call. The service task reports back
 * through onChatSelected, which shows the returned phone number.
 */
package com.lorvario.upgold;

import com.lorvario.util.AppUtils;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.chat.task.CallServiceTask;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.IntentUtil;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.moudle.UPGoldUser;

/**
 * 账户管理主页面
 */
public class UPGoldAccountActivity extends TJRBaseActionBarSwipeBackActivity
		implements View.OnClickListener, CallServiceTask.CallResultListener {

	private LinearLayout myAssetsLayout;//我的资产
	private LinearLayout turnoverInAndOutLayout;//资金转入转出
	private LinearLayout turnoverDetailLayout;//资金流水
	private LinearLayout changeDealPwdLayout;//修改交易密码
	private LinearLayout changeFundPwdLayout;//修改资金密码
	private LinearLayout callServiceLayout;//联系客服
	private LinearLayout daySettlementLayout;//当日结算单
	private TextView exchAccountText;//交易账户
	private TextView exitAccountText;//退出账户
	/**
	 * Read once in onCreate; may be null, in which case the account text keeps its layout default.
	 */
	private UPGoldUser tradeUser;
	private CallServiceTask callServiceTask;// 联系客服

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tradeUser = UPGoldTradeManager.getTradeManager(this).getUPGoldTradeUser();
		setContentView(R.layout.upgold_activity_account);

		myAssetsLayout = (LinearLayout) findViewById(R.id.llMyAssets);
		turnoverInAndOutLayout = (LinearLayout) findViewById(R.id.llTurnoverInAndOut);
		turnoverDetailLayout = (LinearLayout) findViewById(R.id.llTurnoverDetail);
		changeDealPwdLayout = (LinearLayout) findViewById(R.id.llChangeDealPwd);
		changeFundPwdLayout = (LinearLayout) findViewById(R.id.llChangeFundPwd);
		daySettlementLayout = (LinearLayout) findViewById(R.id.llDaySettlement);
		callServiceLayout = (LinearLayout) findViewById(R.id.llCallService);
		exchAccountText = (TextView) findViewById(R.id.tvExchAccount);
		exitAccountText = (TextView) findViewById(R.id.tvExitAccount);

		myAssetsLayout.setOnClickListener(this);
		turnoverInAndOutLayout.setOnClickListener(this);
		turnoverDetailLayout.setOnClickListener(this);
		changeDealPwdLayout.setOnClickListener(this);
		changeFundPwdLayout.setOnClickListener(this);
		callServiceLayout.setOnClickListener(this);
		exitAccountText.setOnClickListener(this);
		daySettlementLayout.setOnClickListener(this);

		// Without this guard a missing trading user would throw when the account number is read.
		if(tradeUser != null) {
			exchAccountText.setText(tradeUser.getUserAccount());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the eight views registered in onCreate reach this switch; exchAccountText has no
		// listener.
		switch (v.getId()) {
		case R.id.llMyAssets://我的资产
			IntentUtil.startActivity(this, UPGoldMyAssetsActivity.class);
			break;
		case R.id.llTurnoverInAndOut://资金转入转出
			IntentUtil.startActivity(this, UPGoldTurnoverIOActivity.class);
			break;
		case R.id.llTurnoverDetail://资金流水
			IntentUtil.startActivity(this, UPGoldCurrTransferActivity.class);
			break;
		case R.id.llDaySettlement://当日结算单
			IntentUtil.startActivity(this, UPGoldDaySettlementActivity.class);
			break;
		case R.id.llChangeDealPwd://修改交易密码
			Bundle dealPwdBundle = new Bundle();
			// Both password rows open the same UPGoldChangePwdActivity; only the pwdType extra
			// separates them: 1 here for the trade password, 2 below for the fund password.
			dealPwdBundle.putInt("pwdType", 1);
			IntentUtil.startActivity((Context) this, UPGoldChangePwdActivity.class, dealPwdBundle);
			break;
		case R.id.llChangeFundPwd://修改资金密码
			Bundle fundPwdBundle = new Bundle();
			fundPwdBundle.putInt("pwdType", 2);
			IntentUtil.startActivity((Context) this, UPGoldChangePwdActivity.class, fundPwdBundle);
			break;
		case R.id.llCallService: // 联系客服
			// Passes the current user id and the fixed value 23 straight into the CallServiceTask
			// constructor.
			startCallServiceTask(this, getCurrentUserId(), 23L);
			break;
		case R.id.tvExitAccount: //退出
			// The dialog opens before the logout request; the callback built with this activity
			// receives its outcome.
			showProgressDialog();
			UPGoldTradeManager.getTradeManager(this).upGoldLogOut(new AccountOpenCallback(this));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取客服信息
	 */
	private void startCallServiceTask(TJRBaseActionBarActivity act, long taskIdIn, long param) {
		// The previous task is handed to cancelTask before the field is replaced, so repeated taps
		// keep one current task; on the first tap the field is still null.
		HttpLogger.cancelTask(callServiceTask);
		callServiceTask = (CallServiceTask) new CallServiceTask(act, taskIdIn, param).executeTask(new Void[0]);
		// The listener is attached only after executeTask returns the started task.
		callServiceTask.setResultListener(this);
	}

	@Override
	public void onChatSelected(String phone, User user) {
		// Only the phone string is used; the User argument is ignored here.
		AppUtils.showShortToast(phone, this);
	}
}

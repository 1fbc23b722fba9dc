/*
 * Shows the user's cash balance, its uppercase form from GoldFormatter, and a button that
 * withdraws the whole displayed balance to the wallet. onCreate puts a withdraw-record link in the
 * action bar, binds the views and starts BalanceTask. The balance is written to moneyView, and
 * updateUpperCase derives the uppercase text and the button state from that text. The button opens
 * a non-cancelable confirmation dialog, and submitWithdraw sends moneyView's current text as the
 * amount through WithdrawTask. balanceTask and withdrawTask each track at most one request and are
 * both cancelled in onDestroy.
 */
package com.lorvario.goldexperience;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCptService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.common.ConfirmDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.util.GoldFormatter;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextSizeUtil;
import com.lorvario.util.AppUtils;

import java.math.BigDecimal;

import org.json.JSONObject;

public class GoldExperienceWithdrawActivity extends
		TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	private TextView moneyView;
	private TextView uppercaseView;
	private TextView withdrawButton;
	private BalanceTask balanceTask;
	private WithdrawTask withdrawTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView withdrawRecord = (TextView) LayoutInflater.from(this).inflate(
				R.layout.gold_exp_actionbar_withdraw, null);
		// The action-bar view's clicks go to this activity's onClick, which matches views by id.
		withdrawRecord.setOnClickListener(this);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		// Puts the custom view at the end of the action bar, vertically centred and sized to its
		// content.
		layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(withdrawRecord, layoutParams);

		setContentView(R.layout.gold_exp_activity_withdraw);
		moneyView = (TextView) findViewById(R.id.tv_money);
		uppercaseView = (TextView) findViewById(R.id.tv_uppercase);
		withdrawButton = (TextView) findViewById(R.id.tv_withdraw_2_wallet);
		withdrawButton.setOnClickListener(this);
		loadBalance();
	}

	/**
	 * Hands any running balance request to AppUtils.cancelTask before a new one replaces it.
	 */
	private void loadBalance() {
		AppUtils.cancelTask(balanceTask);
		balanceTask = (BalanceTask) new BalanceTask().start(new String[0]);
	}

	/**
	 * Reads the balance back from moneyView, so it must run after that text is set, and the text
	 * must parse as a double. Empty text leaves the button and the uppercase view unchanged. A
	 * zero balance disables the button, e.g. "0.00" parses to 0.0.
	 */
	private void updateUpperCase() {
		String currenMoneyString = moneyView.getText().toString();
		if (!TextUtils.isEmpty(currenMoneyString)) {
			double currentMoney = Double.parseDouble(currenMoneyString);
			withdrawButton.setEnabled(0 != currentMoney);
			String moneyUppercase = GoldFormatter.toUppercase(new BigDecimal(
					currentMoney));
			uppercaseView.setText(moneyUppercase);
			// The size comes from TextSizeUtil.fitTextSize, given the view's paint, a sample of
			// numeral characters, 16 and the new text.
			uppercaseView.setTextSize(TextSizeUtil.fitTextSize(
					uppercaseView.getPaint(), "零一二三四五六七八九十", 16,
					moneyUppercase));
		}
	}

	/**
	 * Sends exactly the text shown in moneyView as the amount, e.g. "12.50", so the whole
	 * displayed balance is requested.
	 */
	final void submitWithdraw() {
		AppUtils.cancelTask(withdrawTask);
		withdrawTask = (WithdrawTask) new WithdrawTask(
				moneyView.getText().toString()).start(new String[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_withdraw_record:
			IntentUtil.startActivity(this,
					GoldExperienceWithdrawRecordActivity.class);
			break;

		case R.id.tv_withdraw_2_wallet:
			showConfirmDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(balanceTask);
		AppUtils.cancelTask(withdrawTask);
	}

	/**
	 * Replaced by a new WithdrawConfirmDialog on each showConfirmDialog call.
	 */
	ConfirmDialog confirmDialog;

	/** 显示提现到钱包对话框 */
	protected void showConfirmDialog() {
		confirmDialog = new WithdrawConfirmDialog(this, this);
		confirmDialog.setCancelable(false);
		confirmDialog.setTitleText("提示");
		confirmDialog.setMessageText("是否提现到钱包?");
		confirmDialog.setNegativeText("取消");
		confirmDialog.setPositiveText("提现");
		if (!confirmDialog.isShowing())
			confirmDialog.show();
	}

	private class BalanceTask extends
			BaseAsyncTask {
		private boolean success;
		private String errorMessage = "请求失败";
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return requestBalance((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onBalanceResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Returns data.cash as the server sent it. It returns null when success is false, when the
		 * field is absent or when an exception occurs; an exception is also stored in error.
		 */
		protected String requestBalance(String... params) {
			try {
				String res = "";
				res = TjrCptService.getInstance().getCash(String.valueOf(getCurrentUserId()));
				if (!TextUtils.isEmpty(res)) {
					JSONObject json = new JSONObject(res);
					if (json.length() != 0) {
						// The assignment inside the condition records the flag; a false or missing
						// flag falls through to the msg lookup.
						if (JsonParamUtil.hasNonEmptyString(json, "success")
								&& (success = json.getBoolean("success"))) {
							if (JsonParamUtil.hasNonEmptyString(json, "data")) {
								JSONObject jsonObject = json
										.getJSONObject("data");
								if (jsonObject.length() != 0) {
									if (JsonParamUtil.hasNonEmptyString(jsonObject, "cash")) {
										return jsonObject.getString("cash");
									}
								}
							}
						} else {
							if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
								errorMessage = json.getString("msg");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e;
			}
			return null;
		}

		protected void onBalanceResult(String result) {
			super.onPostExecute(result);
			AppUtils.logMessage(2, "LoadMyCashTask--->s = " + result);
			dismissProgressDialog();
			if (error != null) {
				HttpErrorHandler.handle(getActivityContext(), error);
			} else {
				if (success) {
					// A successful response without cash shows 0.00. Otherwise the value is parsed
					// and reformatted by QuoteUtils.formatSignedDecimal with a precision argument
					// of 2.
					if (TextUtils.isEmpty(result))
						moneyView.setText("0.00");
					else
						moneyView.setText(QuoteUtils.formatSignedDecimal(2,
								Double.parseDouble(result), false));
					// Must come after setText, because it parses moneyView's new text.
					updateUpperCase();
				} else {
					AppUtils.showShortToast(errorMessage, getActivityContext());
				}
			}
		}
	}

	private class WithdrawTask extends
			BaseAsyncTask {
		private boolean success;
		/**
		 * Fixed when the task is built, so later changes to moneyView do not affect a request
		 * already started.
		 */
		private String amount;
		private String errorMessage = "请求失败";
		private Exception error;

		WithdrawTask(String amount) {
			super();
			this.amount = amount;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestWithdraw((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onWithdrawResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Returns nothing useful; the outcome travels in success, error and errorMessage. On
		 * success errorMessage is overwritten with the success text, so one toast covers both
		 * outcomes.
		 */
		protected String requestWithdraw(String... params) {
			try {
				String res = "";
				res = TjrCptService.getInstance().withdraw(
						String.valueOf(getCurrentUserId()), amount);
				if (!TextUtils.isEmpty(res)) {
					JSONObject json = new JSONObject(res);
					if (json.length() != 0) {
						if (JsonParamUtil.hasNonEmptyString(json, "success")
								&& (success = json.getBoolean("success"))) {
							errorMessage = "提现成功";
						} else {
							if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
								errorMessage = json.getString("msg");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e;
			}
			return null;
		}

		protected void onWithdrawResult(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (error != null) {
				HttpErrorHandler.handle(getActivityContext(), error);
			} else {
				if (success) {
					// Lets the activity that started this screen see that a withdrawal went
					// through.
					setResult(RESULT_OK);
					// The whole shown balance was sent, so the display drops to 0.00, and
					// updateUpperCase then disables the button.
					moneyView.setText("0.00");
					updateUpperCase();
				}
				// Shows the server's msg, the default failure text, or the success text set in
				// requestWithdraw.
				AppUtils.showShortToast(errorMessage, getActivityContext());
			}
		}
	}
}

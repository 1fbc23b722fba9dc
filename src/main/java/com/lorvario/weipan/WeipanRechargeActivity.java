/*
 * Recharge screen. It loads stored credentials and the balance passed in the extras, shows that
 * balance, and runs a card query that can prefill and lock the card-number field. Preset buttons
 * or typing set the amount. Next checks that the card and amount fields are not empty, then hands
 * the card number, amount and credentials to WeipanWebViewActivity. When a result comes back with
 * code 1365 for both request and result, the credentials are reloaded and the query runs again.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanNotice;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.BankCardParser;
import com.lorvario.weipan.util.ReturnCodeHandler;
import com.lorvario.weipan.util.WeipanPrefs;

import org.json.JSONObject;

public class WeipanRechargeActivity extends
		TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	private View rootView;

	private TextView amountView;
	private EditText quotaInput;
	private TextView rmb10Button; //10元
	private TextView rmb100Button;	//100元
	private TextView rmb1000Button; //1000元
	private TextView rmb2500Button;	//2500元
	private TextView nextButton;
	private EditText cardNumInput; //银行卡号

	private RechargeInfoTask rechargeInfoTask;

	/**
	 * Defaults to 0 when the extra is absent; it is shown once, in createView.
	 */
	private double balance = 0d;

	private BankCardParser rechargeInfoParser;

	/**
	 * Filled by the card query; its content, when non-empty, becomes the card number.
	 */
	private WeipanNotice rechargeInfo;

	private Credential weipanUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Credentials are checked before anything else, since every request sends their key and
		// secret.
		weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
		if (weipanUser.isIncomplete()) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The balance must be read before createView, which formats it into the amount view.
			balance = extras.getDouble("weipan_balance");
		}
		setContentView(createView());

		loadRechargeInfo();
	}

	/**
	 * Builds the view tree only once and caches it in rootView, so later calls return the same
	 * views without re-binding listeners.
	 */
	private View createView() {
		if (rootView == null) {
			rootView = ViewUtil.inflate(this, R.layout.xml_weipan_recharge);

			amountView = (TextView) rootView.findViewById(R.id.tvAmount);
			amountView.getPaint().setFakeBoldText(true);
			amountView.setText(AppUtils.formatDecimal(2, balance) + "元");

			cardNumInput = (EditText) rootView.findViewById(R.id.etCardNum);
			quotaInput = (EditText) rootView.findViewById(R.id.etQuota);
			nextButton = (TextView) rootView.findViewById(R.id.llNext);

			rmb10Button = (TextView) rootView.findViewById(R.id.tv_rmb_10);
			rmb100Button = (TextView) rootView.findViewById(R.id.tv_rmb_100);
			rmb1000Button = (TextView) rootView.findViewById(R.id.tv_rmb_1000);
			rmb2500Button = (TextView) rootView.findViewById(R.id.tv_rmb_2500);

			nextButton.setOnClickListener(this);
			rmb10Button.setOnClickListener(this);
			rmb100Button.setOnClickListener(this);
			rmb1000Button.setOnClickListener(this);
			rmb2500Button.setOnClickListener(this);

			rechargeInfoParser = new BankCardParser();

			// The watcher receives both this activity and the card field it edits.
			watchCardInput(cardNumInput);
		}
		return rootView;
	}

	protected void watchCardInput(EditText content) {
		content.addTextChangedListener(new RechargeCardTextWatcher(this,
				content));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llNext:
			// Spaces are removed before the empty check, so "6222 0201" is sent as "62220201" and
			// a field holding only spaces counts as empty.
			String cardNum = this.cardNumInput.getText().toString().trim();
			cardNum = cardNum.replace(" ", "");
			Log.d("cardNum", "cardNum length==" + cardNum.length());
			if (TextUtils.isEmpty(cardNum)) {
				AppUtils.showShortToast("请输入银行卡号", this);
				return;
			}
			// The amount is only checked for emptiness; it is never parsed, so any non-empty text
			// is passed on.
			String amount = this.quotaInput.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				AppUtils.showShortToast("请输入充值金额", this);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			// The credential secret is stored under "weipan_phone" and the key under
			// "weipan_token". The amount goes under "weipan_balance" as a String, not the double
			// this screen reads under that key.
			bundle.putString("weipan_phone", weipanUser.secret);
			bundle.putString("weipan_token", weipanUser.key);
			bundle.putString("cardNo", cardNum);
			bundle.putString("weipan_balance", amount);
			IntentUtil.startActivity(this, WeipanWebViewActivity.class, bundle);
			break;
		case R.id.tv_rmb_10:
			this.quotaInput.setText("10");
			break;
		case R.id.tv_rmb_100:
			this.quotaInput.setText("100");
			break;
		case R.id.tv_rmb_1000:
			this.quotaInput.setText("1000");
			break;
		case R.id.tv_rmb_2500:
			this.quotaInput.setText("2500");
			break;
		}
	}

	private void loadRechargeInfo() {
		// Cancels a pending query so only the latest response updates the card field.
		AppUtils.cancelTask(rechargeInfoTask);
		rechargeInfoTask = (RechargeInfoTask) new RechargeInfoTask().startTask(new Void[0]);
	}

	class RechargeInfoTask extends BaseAsyncTask {
		private String message;
		private Exception exception;
		private int code;

		@Override
		protected Object doInBackground(Object... params) {
			return requestInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Unlike the order tasks, success is computed from code even when the response has none;
		 * code then stays 0 and WeipanReturnCodeEnum decides on 0. An empty body or any exception
		 * returns false.
		 */
		protected Boolean requestInBackground(Void... params) {
			try {
				String result = WeipanHttp.getInstance().getCardQueryUrl(
						getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()),
						weipanUser.key, weipanUser.secret, "1");
				Log.d("result", "card query result received");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						message = jsonObject.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "data")) {
						JSONObject dataObject = jsonObject
								.getJSONObject("data");
						rechargeInfo = rechargeInfoParser.parse(dataObject);
					}
					if (JsonParamUtil.hasIntString(jsonObject, "code")) {
						code = jsonObject.getInt("code");
					}
					return WeipanReturnCodeEnum.isSuccess(code);
				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				// A returned card number is filled in with the cursor placed at its end, and the
				// field is disabled. With no card number the field stays editable.
				if (rechargeInfo != null && !TextUtils.isEmpty(rechargeInfo.content)) {
					cardNumInput.setText(rechargeInfo.content);
					cardNumInput.setSelection(cardNumInput.getText().toString().length());
					cardNumInput.setEnabled(false);
				} else {
					cardNumInput.setEnabled(true);
				}
			} else {
				// Only one handler runs: the HTTP error handler when an exception was caught,
				// otherwise the return-code handler.
				if (exception != null) {
					HttpErrorHandler.handle(WeipanRechargeActivity.this,
							exception);
				} else {
					new ReturnCodeHandler(WeipanRechargeActivity.this, code,
							message, getCurrentUserId()).handle();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1365
				&& resultCode == 1365) {
			weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
			if (!weipanUser.isIncomplete()) {
				loadRechargeInfo();
			}
		}
	}
}

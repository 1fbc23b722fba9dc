/*
 * Shows the bank account details and the amount available for moving money out to the bank, and
 * sends that transfer through a background task. OutTransferClickListener fills in the full
 * available amount or checks the entered amount, then calls startTransfer with direction "2".
 * startTransfer cancels any earlier task and runs an OutTransferTask. The task loads the session
 * parameters, calls AccountApi in the background and handles the reply on the UI thread. maxAmount
 * is shared state: fillBankInfo displays it, the listener copies it and compares against it, and
 * the task lowers it after each confirmed transfer.
 */
package com.lorvario.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.BankSecuritiesTransferActivity;
import com.lorvario.trade.entity.TradeAccountInfo;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class BankSecuritiesTransferOutFragment extends UserBaseFragment {

	/**
	 * Set only when the host is a BankSecuritiesTransferActivity; the task's dialog and request
	 * calls depend on it.
	 */
	private BankSecuritiesTransferActivity activity;
	
	/**转出银行名称*/
	private TextView bankNameView;
	/**转出银行账号状态*/
	private TextView statusView;
	/**可转出金额*/
	private TextView maxAmountView;
	
	private TextView accountView;
	/**输入金额*/
	EditText amountInput;
	/**资金密码*/
	EditText passwordInput;
	/**全部转出*/
	private TextView allView;
	/**转帐按钮*/
	private Button transferButton;

	/** 转账信息实体 */
	TradeAccountInfo transferInfo;

	/**
	 * Kept as text so it can be shown and copied as is; it is parsed with Double.parseDouble
	 * wherever arithmetic is needed.
	 */
	String  maxAmount;

	private BaseClickListener clickListener = new OutTransferClickListener(this);

	/**
	 * Holds the running task so a new click cancels the previous one before starting.
	 */
	private OutTransferTask transferTask;

	private TradeResponseParser resultParser;

	private TradeParamsParser paramsParser;

	/**
	 * maxAmount is stored alongside transferInfo, and both are read later by fillBankInfo and the
	 * listener.
	 */
	public static BankSecuritiesTransferOutFragment newInstance(TradeAccountInfo accountInfo, String maxAmount) {
		BankSecuritiesTransferOutFragment fragment = new BankSecuritiesTransferOutFragment();
		fragment.transferInfo = accountInfo;
		fragment.maxAmount = maxAmount;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		if (activity instanceof BankSecuritiesTransferActivity) {
			this.activity = (BankSecuritiesTransferActivity) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parsers are created before the listeners are attached, since the task needs them.
		View view = inflater.inflate(R.layout.trade_bank_securities_transfer_out, null, false);

		resultParser = new TradeResponseParser();
		paramsParser = new TradeParamsParser();
		bankNameView = (TextView) view.findViewById(R.id.tvBankNameAndMoneyType);
		statusView = (TextView) view.findViewById(R.id.tvBkaccount_status);
		amountInput = (EditText) view.findViewById(R.id.etAmount);
		maxAmountView = (TextView) view.findViewById(R.id.tvMaxAmount);
		accountView = (TextView) view.findViewById(R.id.tvAccount);
		passwordInput = (EditText) view.findViewById(R.id.etPassword);
		allView = (TextView) view.findViewById(R.id.tvAll);
		transferButton = (Button) view.findViewById(R.id.btnTransfer);
		// Called before the listeners are set, once every view it writes to has been found.
		fillBankInfo();

		allView.setOnClickListener(clickListener);
		transferButton.setOnClickListener(clickListener);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/** 填充银行账号信息 */
	public void fillBankInfo() {
		// maxAmount is displayed only inside this check, so a null transferInfo also leaves the
		// available amount unshown.
		if (transferInfo != null) {
			bankNameView.setText(transferInfo.code);
			accountView.setText(transferInfo.type);
			maxAmountView.setText(maxAmount);
			statusView.setText(transferInfo.value);
		}
	}

	/**
	 * Cancels the previous task first so two outgoing requests are not tracked at once.
	 */
	final void startTransfer(String password, String amount, String accountNo, String direction) {
		AppUtils.cancelTask(transferTask);
		transferTask = (OutTransferTask) new OutTransferTask(password, amount, accountNo, direction).executeTask(new Void[0]);
	}
	/**
	 * 转出任务
	 */
	class OutTransferTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		
		/**
		 * Written in doInBackground and checked in onPostExecute to decide whether an error dialog
		 * is shown.
		 */
		private Exception exception;

		private String accountNo,amount,direction,password;
		
		private TradeParams params;
		public OutTransferTask(String password, String amount, String accountNo, String direction) {
			this.password = password;
			this.amount = amount;
			this.accountNo = accountNo;
			this.direction = direction;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
			// Null parameters make doInBackground skip the request and return null without an
			// exception.
			params = TradePrefs.loadParams(activity);
		}

		@Override
		protected TradeResponse doInBackground(Void... params) {
			if (this.params != null) {
				try {
					String result = AccountApi.getInstance().requestTransfer(activity.getApp().getClientId(),
							this.params.userId, this.params.sessionId, this.params.userToken, this.params.clientId, this.params.tjrToken,
							accountNo, amount, direction, password);
					Log.d("result", "result=="+result);
					// An empty reply yields null with no stored exception, and nothing is shown.
					if (!TextUtils.isEmpty(result)) {
						return resultParser.parse(new JSONObject(result));
					}
				} catch (Exception e) {
					exception = e;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse result) {
			super.onPostExecute(result);
			// Stops before dismissing the dialog or updating views once the host is finishing.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			activity.dismissProgressDialog();
			if (result == null) {
				if (exception != null) {
					HttpErrorHandler.handle(activity, exception);
				}
			} else {
				if (result.isSuccess()) {
					
					if (!TextUtils.isEmpty(result.data)) {
						try {
							JSONObject dataJson = new JSONObject(result.data);
							
							AppUtils.handleUpdateJson(activity, dataJson, paramsParser);
							// Success handling runs only when the data carries a non-empty
							// entrust_no.
							if (JsonParamUtil.hasNonEmptyString(dataJson, "entrust_no")) {
								if(!TextUtils.isEmpty(dataJson.getString("entrust_no"))){
									AppUtils.showShortToast("操作成功", getActivity());
									amountInput.setText("");
									passwordInput.setText("");
									
									// 扣除本次转出金额后刷新可转出金额
									maxAmount = String.valueOf(AppUtils.formatDecimal(2,Double.parseDouble(maxAmount)-Double.parseDouble(amount)));
									// For example, maxAmount "1000.50" and amount "200.25" give
									// 800.25, which is passed to formatDecimal with 2 places. If
									// parsing throws, the catch below swallows it after the toast
									// and clearing have already run, so the old maximum stays on
									// screen.
									maxAmountView.setText(maxAmount);
								}
								
							}
							
						} catch (Exception e) {
						}
					}
				} else {
					// Any non-success response goes to TradeErrorHandler with its code, message
					// and the current user's id.
					new TradeErrorHandler(activity, result.resultCode, result.message, activity.getApp().getCurrentUser().getUserId()).handle();
				}
			}
		}
	}
}

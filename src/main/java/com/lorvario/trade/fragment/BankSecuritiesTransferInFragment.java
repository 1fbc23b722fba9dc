/*
 * Shows the bank account details for moving money into the securities account, and sends that
 * transfer when the click listener calls startTransfer. InTransferClickListener checks the amount
 * and password, then calls startTransfer with direction "1". startTransfer cancels any earlier
 * task and runs a new InTransferTask. The task loads the trade session parameters on the UI
 * thread, calls AccountApi in the background, and then either reports the error or confirms
 * success and clears both inputs. newInstance must supply transferInfo before the view is built,
 * because fillBankInfo reads it only during onCreateView.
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

/**
 *  转入Fragment
 */
public class BankSecuritiesTransferInFragment extends UserBaseFragment {

	/**银证转账Activity */
	private BankSecuritiesTransferActivity activity;

	/**转入银行名称 */
	private TextView bankNameView;
	/**银行账号状态 */
	private TextView statusView;
	/** 银行账号*/
	private TextView bankAccountView;
	
	/**输入金额*/
	EditText amountInput;
	/**资金密码*/
	EditText passwordInput;
	/**转帐按钮*/
	private Button transferButton;
	
	/** 转账信息实体 */
	TradeAccountInfo transferInfo;

	/**
	 * Built at field initialisation with this fragment; the listener reads amountInput,
	 * passwordInput and transferInfo directly, so those stay package-private.
	 */
	private BaseClickListener clickListener = new InTransferClickListener(this);

	/**
	 * Keeps the latest task so startTransfer can cancel it before starting another, leaving at
	 * most one request tracked at a time.
	 */
	private InTransferTask transferTask;
	private TradeResponseParser resultParser;
	private TradeParamsParser paramsParser;

	/**
	 * Sets transferInfo straight on the instance rather than through arguments, so the value lives
	 * only in this object.
	 */
	public static BankSecuritiesTransferInFragment newInstance(TradeAccountInfo accountInfo) {
		Log.d("newInstance", "newInstance==////////");
		BankSecuritiesTransferInFragment fragment = new BankSecuritiesTransferInFragment();
		fragment.transferInfo = accountInfo;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// activity stays null for any other host, and the task's dialog, parameter and client-id
		// calls all go through this reference.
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
		// The parsers are created here, before any click can start a task, because doInBackground
		// and onPostExecute use them.
		View view = inflater.inflate(R.layout.trade_bank_securities_transfer_in, null, false);
		resultParser = new TradeResponseParser();
		paramsParser = new TradeParamsParser();
		bankNameView = (TextView) view.findViewById(R.id.tvBankName);
		statusView = (TextView) view.findViewById(R.id.tvBkaccount_status);
		amountInput = (EditText) view.findViewById(R.id.etAmount);
		passwordInput = (EditText) view.findViewById(R.id.etPassword);
		bankAccountView = (TextView) view.findViewById(R.id.tvBankAccount);
		transferButton = (Button) view.findViewById(R.id.btnTransfer);

		transferButton.setOnClickListener(clickListener);
		
		// Runs after every findViewById, since it writes into these views.
		fillBankInfo();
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
		// With no transferInfo, the three views keep whatever text the layout gives them.
		if (transferInfo != null) {
			// Maps code to the bank name view, type to the account view and value to the status
			// view.
			bankNameView.setText(transferInfo.code);
			bankAccountView.setText(transferInfo.type);
			statusView.setText(transferInfo.value);
		}
	}
	
	final void startTransfer(String password, String amount, String accountNo, String direction) {
		AppUtils.cancelTask(transferTask);
		transferTask = (InTransferTask) new InTransferTask(password, amount, accountNo, direction).executeTask(new Void[0]);
	}
	
	/**
	 * 转入任务
	 */
	class InTransferTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		
		/**
		 * Set on the background thread and read in onPostExecute, so a failed call can be told
		 * apart from an empty or skipped one.
		 */
		private Exception exception;

		private String accountNo,amount,direction,password;
		
		private TradeParams params;
		public InTransferTask(String password, String amount, String accountNo, String direction) {
			this.password = password;
			this.amount = amount;
			this.accountNo = accountNo;
			this.direction = direction;
			
		}
		
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			activity.showProgressDialog();
			// Loaded on the UI thread before doInBackground runs; when it is null, no request is
			// sent and onPostExecute only dismisses the dialog.
			params = TradePrefs.loadParams(activity);	
		}

		@Override
		protected TradeResponse doInBackground(Void... params) {
			// this.params is the loaded TradeParams field; the varargs parameter of the same name
			// is unused.
			if (this.params != null) {
				try {
					String result = AccountApi.getInstance().requestTransfer(activity.getApp().getClientId(),
							this.params.userId, this.params.sessionId, this.params.userToken, this.params.clientId, this.params.tjrToken,
							accountNo, amount, direction, password);
					Log.d("result", "result=="+result);
					// An empty reply returns null without setting exception, so nothing is
					// reported to the user.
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
			// If the host is gone or finishing, the method returns before touching the dialog or
			// any view.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			
			activity.dismissProgressDialog();
			// A null result with no stored exception comes from missing params or an empty reply,
			// and it is silently ignored.
			if (result == null) {
				if (exception != null) {
					HttpErrorHandler.handle(activity, exception);
				}
			} else {
				if (result.isSuccess()) {
					
					if (!TextUtils.isEmpty(result.data)) {
						try {
							JSONObject dataJson = new JSONObject(result.data);
							
							// The data object goes to AppUtils.handleUpdateJson with the params
							// parser before the entrust_no check, whatever that check finds.
							AppUtils.handleUpdateJson(activity, dataJson, paramsParser);
							// Success is shown only when the data holds a non-empty entrust_no; a
							// successful response without one gives no feedback and keeps the
							// inputs.
							if (JsonParamUtil.hasNonEmptyString(dataJson, "entrust_no")) {
								if(!TextUtils.isEmpty(dataJson.getString("entrust_no"))){
									AppUtils.showShortToast("操作成功", getActivity());
									amountInput.setText("");
									passwordInput.setText("");
								}
								
							}
							
						} catch (Exception e) {
						}
					}
				} else {
					// A non-success response goes to TradeErrorHandler with its result code,
					// message and the current user's id.
					new TradeErrorHandler(activity, result.resultCode, result.message, activity.getApp().getCurrentUser().getUserId()).handle();
				}
			}
		}
	}
}

/*
 * Screen for moving money between a bank card and a securities account, with a transfer-in page
 * and a transfer-out page. onCreate reads an optional occur_balance extra, sets up the action bar
 * and tab clicks, and posts a runnable to run 500 ms later. BankTransferPagerHolder loads the
 * saved trade params and asks AccountApi for the bank account. On success with a bank entry it
 * builds the pager, adapter and indicator, which stay null until then.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.indicator.UnderlinePageIndicator;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.entity.TradeAccountInfo;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.BankAccountParser;
import com.lorvario.trade.fragment.BankSecuritiesTransferInFragment;
import com.lorvario.trade.fragment.BankSecuritiesTransferOutFragment;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

/**
 * 银证资金互转主界面
 * 
 */
public class BankSecuritiesTransferActivity extends
		TJRBaseActionBarSwipeBackActivity {
	/**
	 * 转入
	 */
	private TextView inTab;
	/**
	 * 转出
	 */
	private TextView outTab;
	private UnderlinePageIndicator indicator;
	private ViewPager pager;
	private BankSecuritiesTransferPagerAdapter pagerAdapter;
	private int currentPosition;
	private BankTransferPagerHolder queryTask;
	/**
	 * 银行卡信息
	 */
	private TradeAccountInfo bankInfo;
	private BaseClickListener clickListener = new TransferClickListener(this);
	private TradeResponseParser transferParser;
	private TradeParamsParser paramsParser;
	/**
	 * 资金余额
	 */
	private String occurBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_bank_securities_transfer);
		transferParser = new TradeResponseParser();
		paramsParser = new TradeParamsParser();

		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("occur_balance")) {
			// Kept as a string and handed only to the transfer-out fragment; it stays null when
			// the extra is absent.
			occurBalance = bundle.getString("occur_balance");
		}

		setupActionBar();
		inTab = (TextView) findViewById(R.id.tvIn);
		outTab = (TextView) findViewById(R.id.tvOut);
		inTab.setOnClickListener(clickListener);
		outTab.setOnClickListener(clickListener);

		Handler handler = new Handler();
		// A Handler created here is bound to the main thread, so the runnable runs there after a
		// 500 ms delay.
		handler.postDelayed(new BankSecuritiesTransferRunnable(this), 500);
	}

	private void setCurrentTab(int position, boolean notify) {
		// A call with the current index does nothing, so page 0 at start gets its tab highlight
		// from handleResult. The pager must already exist, which only a successful query ensures.
		if (position != currentPosition) {
			pager.setCurrentItem(position, notify);
			currentPosition = position;
			switch (position) {
			case 0:
				inTab.setSelected(true);
				outTab.setSelected(false);
				break;
			case 1:
				inTab.setSelected(false);
				outTab.setSelected(true);
				break;
			}
		}
	}

	/**
	 * 设置右侧的记录按钮
	 */
	private void setupActionBar() {
		View v = ViewUtil.inflate(this,
				R.layout.trade_banksecurities_transfer_menu);
		final TextView tvRecord = (TextView) v.findViewById(R.id.tvRecord);
		tvRecord.setOnClickListener(clickListener);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.RIGHT;
		actionBar.setCustomView(v, params);
	}

	/**
	 * Runs on the UI thread in onPreExecute and handleResult and off it in doInBackground; the
	 * exception field carries a failure from the background step to the UI step.
	 */
	class BankTransferPagerHolder extends BaseAsyncTask<Void, Void, TradeResponse> {

		final BankSecuritiesTransferActivity activity = BankSecuritiesTransferActivity.this;
		private TradeParams params;
		private Exception exception;

		@Override
		protected TradeResponse doInBackground(Void... params) {
			return queryTransfer(params);
		}

		@Override
		protected void onPostExecute(TradeResponse result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			// Params are loaded on the UI thread before the background request reads them.
			params = TradePrefs.loadParams(BankSecuritiesTransferActivity.this);
		}

		protected TradeResponse queryTransfer(Void... params) {
			// With no saved params no request is made, and null returns without an exception, so
			// handleResult only dismisses the dialog.
			if (this.params != null) {
				try {
					String result = AccountApi.getInstance().requestBank(
							getApp().getClientId(),
							this.params.userId, this.params.sessionId,
							this.params.userToken, this.params.clientId,
							this.params.tjrToken);
					Log.d("result", "result==" + result);
					if (!TextUtils.isEmpty(result)) {
						TradeResponse response = transferParser
								.parse(new JSONObject(result));
						return response;
					}
				} catch (Exception e) {
					exception = e;
				}
			}
			return null;
		}

		protected void handleResult(TradeResponse result) {
			// onPostExecute is overridden to call this method, so the base behaviour is invoked
			// from here.
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result == null) {
				if (exception != null) {
					HttpErrorHandler.handleException(BankSecuritiesTransferActivity.this, exception);
				}
			} else {
				if (result.isSuccess()) {
					if (!TextUtils.isEmpty(result.data)) {
						try {
							JSONObject jo = new JSONObject(result.data);
							AppUtils.handleUpdateJson(
									BankSecuritiesTransferActivity.this, jo, paramsParser);
							// 解析转账银行账户
							if (JsonParamUtil.hasNonEmptyString(jo, "bank")) {
								bankInfo = new BankAccountParser()
										.parse(jo.getJSONObject("bank"));
								// Without parsed bank info the pager is not built and neither page
								// can be shown.
								if (bankInfo != null) {
									indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
									pager = (ViewPager) findViewById(R.id.pager);
									pagerAdapter = new BankSecuritiesTransferPagerAdapter(
											getSupportFragmentManager());
									pager.setAdapter(pagerAdapter);
									indicator.setViewPager(pager);
									// Inside this inner class, this is the task, not the activity;
									// the listener can reach the activity through the task's
									// activity field.
									indicator
											.setOnPageChangeListener(new BankTransferPageChangeListener(
													this));
									// Set by hand because setCurrentTab(0) does nothing while
									// currentPosition is already 0.
									inTab.setSelected(true);
								}
							}
						} catch (Exception e) {
							// Parse failures are only logged, leaving the screen without a pager.
							Log.d("exception", "e==" + e);
						}
					}
				} else {
					TradeErrorHandler handler = new TradeErrorHandler(
							BankSecuritiesTransferActivity.this, result.resultCode, result.message,
							getApp()
									.getCurrentUser()
									.getUserId());
					handler.handle();
				}
			}
		}
	}

	final void restartQuery() {
		AppUtils.cancelTask(queryTask);
		queryTask = (BankTransferPagerHolder) new BankTransferPagerHolder()
				.executeTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The bank query is rerun only when both the request code and the result code are 1365.
		if (requestCode == 1365
				&& resultCode == 1365) {
			restartQuery();
		}
	}

	public class BankSecuritiesTransferPagerAdapter extends
			FragmentStatePagerAdapter {

		public BankSecuritiesTransferPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate its fragments on
			// notifyDataSetChanged, so they are built with the current bankInfo again.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int i) {
			UserBaseFragment fragment = null;
			// Only 0 and 1 occur because getCount is 2; any other index would yield null.
			switch (i) {
			case 0:
				fragment = BankSecuritiesTransferInFragment.newInstance(bankInfo);
				break;
			case 1:
				fragment = BankSecuritiesTransferOutFragment.newInstance(
						bankInfo, occurBalance);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	/**
	 * Static entry point that lets code outside the activity switch pages through the private
	 * selectTab.
	 */
	static void selectPage(BankSecuritiesTransferActivity activity, int position) {
		activity.selectTab(position);
	}

	private void selectTab(int position) {
		// setCurrentItem takes true as its smooth-scroll flag, so the page change animates.
		setCurrentTab(position, true);
	}
}

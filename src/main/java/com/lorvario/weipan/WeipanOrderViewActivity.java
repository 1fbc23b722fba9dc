/*
 * Displays a single order, looks it up by the id and type passed in the intent extras, and lets
 * the user change its top and bottom price rates or close it. onCreate checks the extras and the
 * stored credentials, binds the views and starts OrderDetailTask. That task parses the response
 * into orderInfo, which the click handlers, the two dialogs and refreshPriceTexts all read.
 * startSetPrice and startCloseOrder run SetPriceTask and CloseOrderTask, and every launcher
 * cancels its own earlier task before starting a new one. A broadcast receiver is registered in
 * onCreate and unregistered in onPause only when the activity is finishing.
 */
package com.lorvario.weipan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.dialog.PingConfirmDialog;
import com.lorvario.weipan.dialog.TopBottomPriceDialog;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.OrderInfoParser;
import com.lorvario.weipan.util.ReturnCodeHandler;

import org.json.JSONObject;

public class WeipanOrderViewActivity extends BaseShareActivity implements View.OnClickListener {

	TextView currPriceView;
	ImageView arrowView;
	private TextView bottomPriceView;
	private TextView orderAmountView;
	private TextView feeView;
	TextView plAmountView;
	TextView marketValueView;

	CurrPrice currPrice;
	private LinearLayout soonPingCangLayout;//立即平仓
	private LinearLayout setTopPriceLayout;
	private LinearLayout setBottomPriceLayout;
	private TextView topPriceTipView;
	private TextView bottomPriceTipView;
	private LinearLayout alreadyPingCangLayout;
	private LinearLayout noPingCangLayout;

	Handler handler = new Handler();

	/**
	 * Last order parsed by OrderDetailTask. It stays null until a response carries data, and both
	 * click branches ignore taps until then; SetPriceTask writes the newly chosen rates back into
	 * it.
	 */
	WeipanOrderInfo orderInfo;
	private OrderDetailTask detailTask;
	private OrderInfoParser orderParser;

	/**
	 * Built with this activity and registered in onCreate for the hold-list and last-price
	 * actions.
	 */
	private BroadcastReceiver notificationReceiver = new OrderViewReceiver(this);

	private long orderId;
	private int orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLong returns 0 when the key is absent, so a missing extra and an explicit 0 both end
		// up in the orderId check below.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getLong("weipan_order_id");
			orderType = bundle.getInt("weipan_order_type");
		}
		// A zero id ends the activity before any layout is set or receiver registered.
		if (orderId == 0) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		// Fills the inherited weipanUser; every request here sends its key and secret, so
		// incomplete credentials also abort.
		loadWeipanUser();
		if (weipanUser.isIncomplete()) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		setContentView(R.layout.weipan_order_view);

		orderNoView = (TextView) findViewById(R.id.tvOrderNo);
		productNameView = (TextView) findViewById(R.id.tvProductName);
		createTimeView = (TextView) findViewById(R.id.tvOrderCreateTime);
		costPriceView = (TextView) findViewById(R.id.tvCostPrice);
		orderCountView = (TextView) findViewById(R.id.tvOrderCount);
		currPriceView = (TextView) findViewById(R.id.tvCurrPrice);
		arrowView = (ImageView) findViewById(R.id.ivArrow);
		topPriceView = (TextView) findViewById(R.id.tvTopPrice);
		bottomPriceView = (TextView) findViewById(R.id.tvBottomPrice);
		orderAmountView = (TextView) findViewById(R.id.tvOrderAmount);
		feeView = (TextView) findViewById(R.id.tvFee);
		plAmountView = (TextView) findViewById(R.id.tvPlAmount);
		useVoucherView = (TextView) findViewById(R.id.tvUseVoucher);
		marketValueView = (TextView) findViewById(R.id.tvMarketValue);
		soonPingCangLayout = (LinearLayout) findViewById(R.id.llSoonPingCang);
		setTopPriceLayout = (LinearLayout) findViewById(R.id.llSetTopPrice);
		setBottomPriceLayout = (LinearLayout) findViewById(R.id.llSetBottomPrice);
		topPriceTipView = (TextView) findViewById(R.id.tvTopPriceTip);
		bottomPriceTipView = (TextView) findViewById(R.id.tvBottomPriceTip);

		alreadyPingCangLayout = (LinearLayout) findViewById(R.id.llAlreadyPingCang);
		noPingCangLayout = (LinearLayout) findViewById(R.id.llNoPingcang);

		setTopPriceLayout.setOnClickListener(this);
		setBottomPriceLayout.setOnClickListener(this);
		soonPingCangLayout.setOnClickListener(this);

		// The parser must exist before loadOrderDetail, because the background request calls it.
		orderParser = new OrderInfoParser();

		registerNotificationReceiver();

		loadOrderDetail();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both price rows open the same dialog, created once and re-bound to the current orderInfo
		// on every tap so it shows refreshed values.
		case R.id.llSetBottomPrice:
		case R.id.llSetTopPrice:
			if (orderInfo == null) {
				return;
			}
			if (setPriceDialog == null) {
				setPriceDialog = new OrderViewSetPriceDialog(this, this);
			}
			setPriceDialog.bindOrderInfo(orderInfo);
			if (!setPriceDialog.isShowing()) {
				setPriceDialog.show();
			}
			break;
		case R.id.llSoonPingCang:
			if (orderInfo == null) {
				return;
			}
			if (soonPingCangDialog == null) {
				soonPingCangDialog = new OrderViewCloseConfirmDialog(this, this);
			}
			soonPingCangDialog.setOrderInfo(orderInfo);
			// The close confirmation is shown only while the activity is not finishing and the
			// dialog is not already visible.
			if (!isFinishing() && !soonPingCangDialog.isShowing()) {
				soonPingCangDialog.show();
			}
			break;
		}
	}

	@Override
	protected void onRefresh() {
		loadOrderDetail();
	}

	public void registerNotificationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("weipan_action_notification_hold_list");
		filter.addAction("weipan_action_notification_last_price");
		registerReceiver(notificationReceiver, filter);
	}

	@Override
	protected void onPause() {
		// Unregistering only on finish keeps the receiver active while the activity is merely
		// paused behind another screen.
		if (isFinishing()) {
			unregisterReceiver(notificationReceiver);
		}
		super.onPause();
	}

	private void loadOrderDetail() {
		// Cancelling the pending task keeps an older response from overwriting orderInfo after a
		// newer request has started.
		AppUtils.cancelTask(detailTask);
		detailTask = (OrderDetailTask) new OrderDetailTask().startTask(new Void[0]);
	}

	/**
	 * Runs the detail request off the main thread. exception, code and message keep the failure
	 * details for handleResult on the main thread.
	 */
	class OrderDetailTask extends BaseAsyncTask {
		private Exception exception;
		private int code;
		private String message;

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
		 * Returns true only when the response has a non-empty code that WeipanReturnCodeEnum
		 * accepts. orderInfo is assigned from data before the code is checked, so data sent with a
		 * failing code still replaces it. An empty body or any exception returns false, and the
		 * exception is kept.
		 */
		protected Boolean requestInBackground(Void... params) {
			try {
				String result = WeipanHttp.getInstance()
						.getOrderDetailUrl(
								getApp().wpProjectName,
								getApp().getClientId(),
								String.valueOf(getCurrentUserId()),
								weipanUser.key,
								weipanUser.secret, orderId, orderType);
				Log.d("result", "OrderViewDetailTask=" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "data")) {
						JSONObject dataObject = jsonObject
								.getJSONObject("data");
						orderInfo = orderParser.parse(dataObject);
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						message = jsonObject.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "code")) {
						code = jsonObject.getInt("code");
						return WeipanReturnCodeEnum.isSuccess(code);
					}
				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		/**
		 * On success the views are filled from orderInfo. On failure HttpErrorHandler runs first
		 * if an exception was caught, and ReturnCodeHandler then runs in every case, with code
		 * left at 0 when none was read.
		 */
		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				if (orderInfo != null) {
					orderNoView.setText(String.valueOf(orderInfo.tradeType));
					productNameView.setText(orderInfo.price + orderInfo.remark
							+ orderInfo.time);
					createTimeView.setText(orderInfo.createTime);
					// The suffix depends only on orderType: 1 selects one label, and every other
					// value selects the other.
					costPriceView.setText(QuoteUtils.formatSignedDecimal(2,
							orderInfo.margin, false)
							+ "("
							+ (orderInfo.orderType == 1 ? "空)" : "多)"));
					orderCountView.setText(String.valueOf(orderInfo.count));
					// Fills the top and bottom rows from minPrice and openPrice; see
					// refreshPriceTexts.
					refreshPriceTexts();
					orderAmountView.setText(AppUtils.formatDecimal(2, orderInfo.takeProfit)
							+ "(元）");
					feeView.setText(AppUtils.formatDecimal(2, orderInfo.fee) + "(元）");
					Log.d("OrderViewDetail", "couponFlag==" + orderInfo.leverage
							+ "  plAmount==" + orderInfo.profit);
					// These two values are fixed at "0.00" here and are not computed from
					// orderInfo.profit.
					plAmountView.setText("0.00");
					marketValueView.setText("0.00");
					useVoucherView.setText("已使用" + orderInfo.leverage + "张体验券");
				}
			} else {
				if (exception != null) {
					HttpErrorHandler.handle(WeipanOrderViewActivity.this,
							exception);
				}
				new ReturnCodeHandler(WeipanOrderViewActivity.this, code,
						message, getCurrentUserId()).handle();
			}
		}
	}

	Runnable refreshRunnable = new OrderViewUpdateTask(this);

	TopBottomPriceDialog setPriceDialog;
	
	PingConfirmDialog soonPingCangDialog;
	
	private TextView orderNoView;
	private TextView productNameView;
	private TextView createTimeView;
	private TextView costPriceView;
	private TextView orderCountView;

	private TextView topPriceView;

	private TextView useVoucherView;


	private SetPriceTask setPriceTask;

	/**
	 * Cancels any pending edit, then sends the given strings unchanged with the order id.
	 */
	void startSetPrice(long orderId, String contract, String topLimit,
			String bottomLimit, String topPrice, String bottomPrice) {
		AppUtils.cancelTask(setPriceTask);
		setPriceTask = (SetPriceTask) new SetPriceTask(orderId, contract, topLimit,
				bottomLimit, topPrice, bottomPrice).startTask(new Void[0]);
	}

	/**
	 * Success is decided by the boolean data.status in the response, not by the return code.
	 */
	class SetPriceTask extends BaseAsyncTask {
		private Exception exception;
		private String message;
		private long orderId;
		private String contract;
		private String topLimit;
		private String bottomLimit;
		private String topPrice;
		private String bottomPrice;
		private int code;

		@Override
		protected Object doInBackground(Object... params) {
			return requestInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		public SetPriceTask(long orderId, String contract, String topLimit,
				String bottomLimit, String topPrice, String bottomPrice) {
			this.orderId = orderId;
			this.contract = contract;
			this.topLimit = topLimit;
			this.bottomLimit = bottomLimit;
			this.topPrice = topPrice;
			this.bottomPrice = bottomPrice;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * code and msg are read but do not affect the result. A response without a non-empty
		 * data.status returns false, as does any exception.
		 */
		protected Boolean requestInBackground(Void... params) {
			try {
				String result = WeipanHttp.getInstance()
						.getOrderEditUrl(
								getApp().wpProjectName,
								getApp().getClientId(),
								String.valueOf(getCurrentUserId()),
								weipanUser.key,
								weipanUser.secret, orderId, contract, topLimit,
								bottomLimit, topPrice, bottomPrice);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						message = jsonObject.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "code")) {
						code = jsonObject.getInt("code");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "data")) {
						JSONObject dataObject = jsonObject
								.getJSONObject("data");
						if (JsonParamUtil.hasNonEmptyString(dataObject,
								"status")) {
							return dataObject.getBoolean("status");
						}
					}
				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		/**
		 * On success the new rates are taken from the dialog's selectedTopRate and
		 * selectedBottomRate, not from the response. They are stored in orderInfo.minPrice and
		 * openPrice, and the price rows are redrawn.
		 */
		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				AppUtils.showShortToast("设置成功", WeipanOrderViewActivity.this);
				setPriceDialog.dismiss();
				orderInfo.minPrice = setPriceDialog.selectedTopRate;
				orderInfo.openPrice = setPriceDialog.selectedBottomRate;
				refreshPriceTexts();

			} else {
				if (exception != null) {
					HttpErrorHandler.handle(WeipanOrderViewActivity.this,
							exception);
				}
				// On failure the server's message is shown only when it is non-empty.
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showShortToast(message,
							WeipanOrderViewActivity.this);
				}
			}
		}
	}

	/**
	 * For each rate, minPrice for the top row and openPrice for the bottom row, 0 means unset: the
	 * row shows the unset text and its tip is hidden. Otherwise the shown value is margin plus or
	 * minus getMarginAmount()/frozen/count*rate*totalMargin. orderType 2 adds for the top row and
	 * subtracts for the bottom row, type 1 does the reverse, and any other type shows 0. Example:
	 * margin 100, amount 50, frozen 10, count 5, rate 0.2 and totalMargin 10 give an offset of 2,
	 * so type 2 shows 102 on the top row and type 1 shows 98.
	 */
	private void refreshPriceTexts() {
		double cost = 0d, margin = 0d;
		if (orderInfo != null) {
			if (orderInfo.minPrice == 0) {
				topPriceView.setText("未设置");
				topPriceTipView.setVisibility(View.GONE);
			} else {
				if (orderInfo.orderType == 2) {
					cost = orderInfo.margin + getMarginAmount() / orderInfo.frozen / orderInfo.count * orderInfo.minPrice * orderInfo.totalMargin;
				} else if (orderInfo.orderType == 1) {
					cost = orderInfo.margin - getMarginAmount() / orderInfo.frozen / orderInfo.count * orderInfo.minPrice * orderInfo.totalMargin;
				}
				topPriceTipView.setVisibility(View.VISIBLE);
				topPriceView.setText(QuoteUtils.formatSignedDecimal(2, cost,
						false) + "("+ AppUtils.formatPercentWithDigits(0, orderInfo.minPrice) + ")");
			}
			if (orderInfo.openPrice == 0) {
				bottomPriceView.setText("未设置");
				bottomPriceTipView.setVisibility(View.GONE);
			} else {
				if (orderInfo.orderType == 2) {
					margin = orderInfo.margin - getMarginAmount() / orderInfo.frozen / orderInfo.count * orderInfo.openPrice * orderInfo.totalMargin;
				} else if (orderInfo.orderType == 1) {
					margin = orderInfo.margin + getMarginAmount() / orderInfo.frozen / orderInfo.count * orderInfo.openPrice * orderInfo.totalMargin;
				}
				bottomPriceTipView.setVisibility(View.VISIBLE);
				bottomPriceView.setText(QuoteUtils.formatSignedDecimal(2, margin,
						false)+"("+ AppUtils.formatPercentWithDigits(0, orderInfo.openPrice) + ")");
			}
		}
	}

	/**
	 * When leverage is 1 the amount is available*count, so available 8 and count 3 give 24. Any
	 * other leverage uses takeProfit. It returns 0 when no order is loaded.
	 */
	private double getMarginAmount() {
		double margin = 0d;
		if (orderInfo != null) {
			if (orderInfo.leverage == 1) {
				margin = orderInfo.available * orderInfo.count;
			} else {
				margin = orderInfo.takeProfit;
			}
		}
		return margin;
	}

	void startCloseOrder(long orderId, String closeReason) {
		// Cancels any pending close before sending the reason and the order id.
		AppUtils.cancelTask(closeOrderTask);
		closeOrderTask = (CloseOrderTask) new CloseOrderTask(orderId, closeReason).startTask(new Void[0]);
	}

	class CloseOrderTask extends BaseAsyncTask {
		private String message;
		private Exception exception;
		private long orderId;
		private String closeReason;

		@Override
		protected Object doInBackground(Object... params) {
			return requestInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		public CloseOrderTask(long orderId, String closeReason) {
			this.orderId = orderId;
			this.closeReason = closeReason;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("OrderCloseTask", "orderId==" + orderId);
			showProgressDialog();
		}

		/**
		 * Returns true only when code is an integer that WeipanReturnCodeEnum accepts. msg is kept
		 * either way so handleResult can show it.
		 */
		protected Boolean requestInBackground(Void... arg0) {
			try {
				String result = WeipanHttp.getInstance().getOrderCloseUrl(getApp().wpProjectName,
						getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.key,
						weipanUser.secret, closeReason, orderId);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						message = jsonObject.getString("msg");
					}
					if (JsonParamUtil.hasIntString(jsonObject, "code")) {
						return WeipanReturnCodeEnum.isSuccess(jsonObject
								.getInt("code"));
					}
				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		/**
		 * On success it shows the server message or a default text, broadcasts a balance update,
		 * switches the closed layout on and the open layout off, and dismisses the confirm dialog
		 * if it is showing.
		 */
		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showShortToast(message,
							WeipanOrderViewActivity.this);
				} else {
					AppUtils.showShortToast("平仓成功",
							WeipanOrderViewActivity.this);
				}
				// Receivers must register this exact action string for the balance refresh to
				// reach them.
				Intent intent = new Intent("weipan_action_notification_udpate_balance");
				sendBroadcast(intent);
				alreadyPingCangLayout.setVisibility(View.VISIBLE);
				noPingCangLayout.setVisibility(View.GONE);
				if (soonPingCangDialog != null && soonPingCangDialog.isShowing()) {
					soonPingCangDialog.dismiss();
				}
			} else {
				if (exception != null) {
					HttpErrorHandler.handle(WeipanOrderViewActivity.this,
							exception);
				}
				AppUtils.showShortToast(message,
						WeipanOrderViewActivity.this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when both the request code and the result code are 1365. Credentials are
		// reloaded, and the order is fetched again only if they are now complete.
		if(requestCode == 1365 && resultCode == 1365) {
			loadWeipanUser();
			if(!weipanUser.isIncomplete()) {
				loadOrderDetail();
			}
		}
	}
	
	/**
	 * Held so startCloseOrder can cancel a close request that is still pending.
	 */
	private CloseOrderTask closeOrderTask;
}

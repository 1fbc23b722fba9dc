/*
 * Shows a dialog for opening a position on one product in a chosen direction. The user can change
 * the quantity between 1 and 10, toggle a single voucher and step through a product list, and the
 * order is then submitted in a background task. The constructor stores its inputs and builds the
 * views. updateCouponInfo, updateProductInfo and updateFollowInfo then render from shared fields
 * such as product, quantity, useVoucher, couponId and balance. Button clicks and
 * VoucherCheckListener change those fields and call updateProductInfo again, which also decides
 * whether the buy button submits or opens the recharge screen. OrderCreateTask reads the same
 * fields when it runs and reports the outcome to the home activity.
 */
package com.lorvario.weipan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.bubbleview.BubbleImageView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.weipan.WeipanAccountBalanceActivity;
import com.lorvario.weipan.WeipanHomeActivity;
import com.lorvario.weipan.entity.CouponNum;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanFollowInfo;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.WeipanTrade;
import com.lorvario.weipan.entity.json.OrderInfoParser;
import com.lorvario.weipan.util.ReturnCodeHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * 微盘下单Dialog
 */
public abstract class OrderDialog extends BaseDialog {

	private Context mContext;

	private TextView currPriceText;
	private ImageView arrowIcon;
	private ImageView productLogo;
	private TextView productNameText;
	private TextView productPriceText;
	private TextView commissionText;
	private BubbleImageView minusButton;
	private BubbleImageView plusButton;
	private TextView slText, amountLeverText, marketPriceText;
	
	private HeadImageLoader imageLoader;
	private TextView buyButton;
	private ImageView closeButton;
	private TextView tvtitle;

	private LinearLayout couponLayout;
	private CheckBox voucherCheckBox;
	private TextView voucherText;
	/**
	 * Set by updateCouponInfo when the current product has at least one matching voucher;
	 * VoucherCheckListener reads it to allow or undo checking the box.
	 */
	boolean hasVoucher;

	/**
	 * Dialog入参-微盘跟随单
	 */
	public WeipanFollowInfo followInfo;
	/**
	 * Supplies the key and secret pair sent with the create-order request.
	 */
	private Credential params;

	private TextView followName, followAction, followTopPrice,
			followBottomPrice, followTime;
	private View followBg;
	private LinearLayout followLayout;
	private ImageView changeLeftIcon;
	private ImageView changeRightIcon;

	private ResultList<WeipanTrade> productList;
	//默认购买1手，不使用体验券
	int quantity = 1, useVoucher = 0;
	/**
	 * Id of the voucher sent with the order; 0 when the current product has no voucher left.
	 */
	private long couponId = 0;
	private double balance = 0;
	/**
	 * 1 when the total cost exceeds balance, which makes the buy button open the recharge screen
	 * instead of submitting; each updateProductInfo call recomputes it.
	 */
	private int balanceInsufficient = 0;

	private WeipanHomeActivity homeActivity;
	/** 商品买入方向 - 买多还是买空 */
	private int direction;
	/**
	 * Dialog入参-商品现价
	 */
	private CurrPrice currPrice;
	/** Dialog入参-某个具体商品信息 */
	private WeipanTrade product;

	/**
	 * Voucher counts per coupon id, fixed at construction; updateCouponInfo picks the entry whose
	 * couponId equals the product's userId.
	 */
	private List<CouponNum> vouchers;
	/**
	 * The most recent order task, passed to AppUtils.cancelTask before a new one is started.
	 */
	private OrderCreateTask task;

	public OrderDialog(WeipanHomeActivity homeActivity, WeipanTrade product,
			int direction, CurrPrice currPrice, double balance, Credential params, List<CouponNum> couponMap, 
			WeipanFollowInfo followTrade, ResultList<WeipanTrade> productList) {
		super(homeActivity);
		this.product = product;
		this.direction = direction;
		this.currPrice = currPrice;
		this.balance = balance;
		this.homeActivity = homeActivity;
		this.params = params;
		this.vouchers = couponMap;
		this.followInfo = followTrade;
		this.productList = productList;
		
		// Runs last because initView reads direction, currPrice, followInfo, product and vouchers,
		// all assigned above.
		initView(homeActivity);
	}

	private void initView(Context context) {
		mContext = context;
		imageLoader = new HeadImageLoader();

		/* 所有事件监听器 */
		ButtonClickListener listener = new ButtonClickListener();

		setContentView(R.layout.weipan_buy_dialog);
		tvtitle = (TextView) findViewById(R.id.tvTitle);
		tvtitle.getPaint().setFakeBoldText(true);
		buyButton = (TextView) findViewById(R.id.btnBuy);
		closeButton = (ImageView) findViewById(R.id.btnClose);

		closeButton.setOnClickListener(listener);
		buyButton.setOnClickListener(listener);

		productLogo = (ImageView) findViewById(R.id.ivProductLogo);
		commissionText = (TextView) findViewById(R.id.tvCommission);
		productNameText = (TextView) findViewById(R.id.tvProductName);
		productPriceText = (TextView) findViewById(R.id.tvProductPrice);
		currPriceText = (TextView) findViewById(R.id.tvCurrPrice);
		arrowIcon = (ImageView) findViewById(R.id.ivArrow);
		slText = (TextView) findViewById(R.id.tvSl);
		amountLeverText = (TextView) findViewById(R.id.tvAmountLever);
		marketPriceText = (TextView) findViewById(R.id.tvMarketPrice);
		
		minusButton = (BubbleImageView) findViewById(R.id.minus);
		plusButton = (BubbleImageView) findViewById(R.id.plus);
		minusButton.setOnClickListener(listener);
		plusButton.setOnClickListener(listener);

		// A follow order with a positive positionId prefixes the title with 参考, later sets the
		// starting quantity and shows the follow panel.
		String refPrefixString = "";
		if (followInfo != null && followInfo.positionId > 0)
			refPrefixString = "参考";
		// Direction 1 gives the short (看空) title in the colour used for a negative change; any
		// other value gives the long (看多) title in the positive colour.
		if (direction == 1) {
			tvtitle.setText(refPrefixString + "看空");
			tvtitle.setTextColor(AppUtils.getChangeTextColor(getContext(), -1.0));
		} else {
			tvtitle.setText(refPrefixString + "看多");
			tvtitle.setTextColor(AppUtils.getChangeTextColor(getContext(), 1.0));
		}
		AppUtils.bindPriceChange(context, currPriceText, arrowIcon, currPrice);
		
		couponLayout = (LinearLayout) findViewById(R.id.llCoupon);
		voucherCheckBox = (CheckBox) findViewById(R.id.cbVoucher);
		voucherText = (TextView) findViewById(R.id.tvVoucher);
		couponLayout.setOnClickListener(listener);
		couponLayout.setOnClickListener(listener);
		voucherCheckBox.setOnCheckedChangeListener(new VoucherCheckListener(this, context));
		
		followLayout = (LinearLayout) findViewById(R.id.llWeipanFollow);
		followName = (TextView) findViewById(R.id.tvName);
		followAction = (TextView) findViewById(R.id.tvAction);
		followTopPrice = (TextView) findViewById(R.id.tvTopPrice);
		followBottomPrice = (TextView) findViewById(R.id.tvBottomPrice);
		followTime = (TextView) findViewById(R.id.tvTime);
		followBg = findViewById(R.id.tvFollowBg);
		changeLeftIcon = (ImageView) findViewById(R.id.ivChangeProductLeft);
		changeRightIcon = (ImageView) findViewById(R.id.ivChangeProductRight);
		changeLeftIcon.setOnClickListener(listener);
		changeRightIcon.setOnClickListener(listener);

		// The starting quantity comes from the followed order's category, else the product's
		// count, else the default 1. It is not clamped here, so the 1 to 10 limits apply only once
		// minus or plus is pressed.
		if (followInfo != null && followInfo.positionId > 0) {
			this.quantity = followInfo.category;
		} else if (product != null) {
			this.quantity = product.count;
		}
		// Coupon info runs first because it sets hasVoucher and couponId; product info then
		// renders with useVoucher still 0.
		updateCouponInfo();
		updateProductInfo();
		updateFollowInfo();
	}
	
	/**
	 * Resets hasVoucher and couponId for the current product. When several entries match, the last
	 * one wins. Because vouchers never changes, an empty list leaves both at their defaults of
	 * false and 0.
	 */
	private void updateCouponInfo() {
		Log.d("couponMap", String.valueOf(vouchers));
		if (product != null) {
			voucherCheckBox.setText(" 使用1张" + product.source + "元体验券");
		}
		if (vouchers == null || vouchers.size() == 0) {
			voucherText.setText("剩余0张");
		} else {
			int count = 0;
			long currCouponId = 0;
			for (CouponNum couponNum : vouchers) {
				if (product != null && couponNum.couponId == product.userId) {
					count = couponNum.num;
					currCouponId = couponNum.couponId;
				}
			}
			Log.d("setCouponValue", "count==" + count + "  currCouponId==" + currCouponId);
			if (count > 0) {
				hasVoucher = true;
				couponId = currCouponId;
			} else {
				hasVoucher = false;
				couponId = 0;
			}
			voucherText.setText("剩余" + count + "张");
		}
	}

	/**
	 * Recomputes the commission, the total, the buy button label and balanceInsufficient from
	 * product, quantity, useVoucher and balance. For example, fee 100, price 8 and quantity 2 give
	 * commission 16 and total 216, so a balance of 200 sets balanceInsufficient to 1 and the
	 * button leads to recharge. The method is package-private and final so VoucherCheckListener
	 * can call it, and it does nothing when product is null.
	 */
	final void updateProductInfo() {
		if (product != null) {
			imageLoader.displayPlain(product.account, productLogo);
			productNameText.setText(product.profit + product.type + product.remark);
			productPriceText.setText((int) product.fee+ "元/手");
			slText.setText(String.valueOf(quantity));

			// With a voucher the order costs nothing, so the balance check is skipped and the
			// button always submits.
			if (useVoucher == 1) {
				commissionText.setText("手续费(元):0" + "元");
				balanceInsufficient = 0;
				buyButton.setText("支付"+0+"元");
			} else {
				commissionText.setText("手续费(元):" + AppUtils.formatTwoDecimals(Double.valueOf(product.price* quantity)));
				Double totalAmount = product.fee*quantity + product.price* quantity;
				Log.d("totalAmount", "totalAmount==" + totalAmount);
				if (totalAmount > balance) {
					balanceInsufficient = 1;
					buyButton.setText("余额不足,去充值");
				} else {
					balanceInsufficient = 0;
					buyButton.setText("支付"+ AppUtils.formatTwoDecimals(totalAmount) + "元");
				}
			}
			// The lever is profit times the quoted low divided by fee; profit 10, low 50 and fee
			// 100 give about 5 times. The market value is profit times low times quantity. These
			// texts change only here, so a price from updateCurrPrice shows in them on the next
			// call.
			if (currPrice != null) {
				amountLeverText.setText("资金放大约" + AppUtils.formatDecimal(0, product.profit * currPrice.low/product.fee) + "倍");
				marketPriceText.setText("购买" + product.profit * quantity + product.type + product.remark + "市场价约为" +
						AppUtils.formatDecimal(2, product.profit * currPrice.low * quantity) + "元");
			}
			
			amountLeverText	= (TextView) findViewById(R.id.tvAmountLever);
			marketPriceText = (TextView) findViewById(R.id.tvMarketPrice);
		}
	}

	/**
	 * Shows the follow panel only for a follow order with a positive positionId; stop-profit and
	 * stop-loss values of 0 display as 未设置.
	 */
	private void updateFollowInfo() {
		if (followInfo != null && followInfo.positionId > 0) {
			followLayout.setVisibility(View.VISIBLE);
			followBg.setVisibility(View.VISIBLE);
			followName.setText(followInfo.name);
			followAction.setText("在"
							+ (TextUtils.isEmpty(followInfo.remark) ? ""
									: followInfo.remark)
							+ QuoteUtils.formatSignedDecimal(2,
									followInfo.rate, false)
							+ (followInfo.direction == 1 ? "看空" : "看多")
							+ "(" + followInfo.income + "元*"
							+ followInfo.category + "手)");
			followAction
					.setTextColor(AppUtils.getChangeTextColor(mContext,
							followInfo.direction == 1 ? -1.0 : 1.0));
			followTime.setText(TimeUtil.formatTime(followInfo.time));
			followTopPrice.setText("止盈:"
					+ (followInfo.topPrice == 0 ? "未设置" : AppUtils
							.formatPercent(followInfo.topPrice)));
			followBottomPrice
					.setText("止损:"
							+ (followInfo.bottomPrice == 0 ? "未设置"
									: AppUtils
											.formatPercent(followInfo.bottomPrice)));
		} else {
			followLayout.setVisibility(View.GONE);
			followBg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Moves to the neighbouring product, backwards for index 0 and forwards for any other value,
	 * wrapping at both ends. The current product is found by its time field; if none matches, the
	 * step starts from position 0. With 3 products and the current one at position 0, moving back
	 * selects position 2.
	 */
	private void switchProduct(int index) {
		if (productList == null || productList.size() <= 0
				|| this.product == null) {
			return;
		}
		int arrayLength = productList.size();
		int currentIndex = 0;
		for (int i = 0; i < arrayLength; i++) {
			if (productList.get(i).time == this.product.time) {
				currentIndex = i;
				break;
			}
		}

		if (index == 0) {
			if (currentIndex == 0) {
				currentIndex = productList.size() - 1;
			} else {
				currentIndex--;
			}
		} else {
			if (currentIndex == productList.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}
		}

		this.product = productList.get(currentIndex);
		updateCouponInfo();
		// Unchecking the box fires VoucherCheckListener, which resets useVoucher and quantity to 1
		// and redraws. So updateProductInfo is called directly only when the box was already
		// clear, and quantity then keeps its value.
		if (voucherCheckBox.isChecked()) {
			voucherCheckBox.setChecked(false);
		} else {
			updateProductInfo();
		}
	}

	/**
	 * Handles every click in the dialog; each branch either changes shared fields and redraws or
	 * leaves the dialog.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBuy:
				onConfirm();
				// onConfirm is called whether the order is submitted or the recharge page is
				// opened.
				if (balanceInsufficient == 0) {
					submitOrder();
				} else {
					// Hands the current balance to the recharge screen and closes this dialog.
					Bundle pBundle = new Bundle();
					pBundle.putDouble("weipan_balance", balance);
					IntentUtil.startActivity(mContext, WeipanAccountBalanceActivity.class, pBundle);
					dismiss();
				}
				break;
			case R.id.btnClose:
				onCancelClick();
				dismiss();
				break;
			case R.id.ivChangeProductLeft:
				switchProduct(0);
				break;
			case R.id.ivChangeProductRight:
				switchProduct(1);
				break;
			case R.id.minus:
				// Never goes below 1.
				quantity = Math.max(quantity - 1, 1);
				updateProductInfo();
				break;
			case R.id.plus:
				//体验券只能用一张
				if (useVoucher == 1) {
					AppUtils.showShortToast("体验券最多使用一张", mContext);
					return;
				}
				// At 10 the toast shows and min keeps the quantity at 10; below 10 it rises by
				// one, so 3 becomes 4.
				if (quantity == 10) {
					AppUtils.showShortToast("最多可以买10手", getContext());
				}
				quantity = Math.min(quantity + 1, 10);
				updateProductInfo();
				break;
			case R.id.llCoupon:
				// Toggling the box goes through VoucherCheckListener, which applies the voucher
				// rules.
				voucherCheckBox.setChecked(!voucherCheckBox.isChecked());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Updates the price label and arrow and stores the price; the lever and market-price texts
	 * keep their old values until updateProductInfo runs again.
	 */
	public void updateCurrPrice(CurrPrice currPrice) {
		AppUtils.bindPriceChange(mContext, currPriceText, arrowIcon, currPrice);
		this.currPrice = currPrice;
	}
	
	private void submitOrder() {
		// Any earlier order task is cancelled before a new one starts; the tracking event is sent
		// only when a product is set.
		AppUtils.cancelTask(task);
		task = (OrderCreateTask) new OrderCreateTask().startTask(new Void[0]);
        
		if (product != null) {
			//埋点：点击去买操作
			StatHelper.trackEventWithProperty(mContext, "ClickType", product.fee + "元" + product.remark , "MTAMicromarketProduct");
		}
	}

	/**
	 * Creates the order off the main thread and shows a progress dialog while it runs.
	 */
	class OrderCreateTask extends BaseAsyncTask<Void, Void, Boolean> {

		private WeipanOrderInfo orderInfo;
		private String resultMessage, awardBoxKey;
		private int resultCode;
		private Exception error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			homeActivity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Sends the product, direction, quantity, voucher flag and couponId as they are
				// when the task runs; it sends the board of a follow order, or an empty string
				// when there is none.
				String result = WeipanHttp.getInstance().getOrderCreateUrl(homeActivity.getApp().wpProjectName,
						homeActivity.getApp().getClientId(), String.valueOf(homeActivity.getCurrentUserId()),
						OrderDialog.this.params.key, OrderDialog.this.params.secret,
						String.valueOf(product.time),
						String.valueOf(product.amount), product.symbol,
						direction, quantity, useVoucher, String.valueOf(quantity), 
						String.valueOf(couponId),"0.0","0.0","0","0",
						followInfo == null ? "" : followInfo.board);
				Log.d("result", "OrderCreateTask result==" + result);
				HttpLogger.log(Log.VERBOSE, "OrderCreateTask result==" + result);

				// An empty response, a missing code or any exception leaves the result false.
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "data")) {
						JSONObject data = json.getJSONObject("data");
						orderInfo = new OrderInfoParser().parse(data);
						// Only an order with a positive endTime gets totalMargin copied from the
						// product.
						if (orderInfo != null && orderInfo.endTime > 0
								&& product != null) {
							orderInfo.totalMargin = product.margin;
						}
						if (JsonParamUtil.hasNonEmptyString(data,
								"awardBoxKey")) {
							awardBoxKey = data
									.getString("awardBoxKey");
						}
					}
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						resultMessage = json.getString("msg");
					}
					// Success depends only on the code; data and msg are read first, so both are
					// kept even on failure.
					if (JsonParamUtil.hasIntString(json, "code")) {
						resultCode = json.getInt("code");
						return WeipanReturnCodeEnum.isSuccess(resultCode);
					}
				}
			} catch (Exception e) {
				// Kept so onPostExecute reports network or parse errors apart from server codes.
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			homeActivity.dismissProgressDialog();
			// On success it shows a toast only for an order with a positive endTime, then closes
			// and passes the order, award box key, voucher flag and message to the home activity.
			if (success) {
				if(orderInfo != null && orderInfo.endTime > 0) {
					AppUtils.showShortToast("建仓成功", homeActivity);
				}
				OrderDialog.this.dismiss();
				homeActivity.onOrderCreated(orderInfo, awardBoxKey, useVoucher, resultMessage);
			} else if (error != null) {
				HttpErrorHandler.handle(homeActivity, error);
			} else {
				// A server rejection, or a response without a code (resultCode stays 0), closes
				// the dialog and goes to ReturnCodeHandler.
				OrderDialog.this.dismiss();
				new ReturnCodeHandler(mContext, resultCode, resultMessage, homeActivity.getCurrentUserId()).handle();
			}
		}

	}

}

/*
 * Shows the details of one order that the server returns for an order id passed in the launching
 * intent. onCreate checks the stored user, reads the id, binds the views and starts an
 * OrderDetailTask. The task fetches and parses the order on a background thread and keeps the
 * parsed order, message and return code. Its onPostExecute either fills every view from the parsed
 * order or passes the failure to HttpErrorHandler and ReturnCodeHandler. onRefresh repeats the
 * same load.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.util.ReturnCodeHandler;

import org.json.JSONObject;

public class WeipanTransactionInfoActivity extends BaseShareActivity {
	
	/** 订单号 */
	private TextView orderNoText;
	/** 产品名称 */
	private TextView productNameText;
	/** 下单时间 */
	private TextView createTimeText;
	/** 平仓时间 */
	private TextView closeTimeText;
	/**买入数量*/
	private TextView countText;
	/**方向*/
	private TextView directorText;
	/**买入价格*/
	private TextView buyPriceText;
	/**卖出价格*/
	private TextView sellPriceText;
	/**买入金额*/
	private TextView buyMoneyText;
	/**手续费 递延费*/
	private TextView feeText;
	/**盈亏金额*/
	private TextView plAmountText;
	/**相关交易平仓盈亏*/
	private TextView relPlAmountText;
	/**平仓金额*/
	private TextView closeMoneyText;
	private TextView couponText;
	/** 查询订单详情的task */
	private OrderDetailTask loadTask;
	/**
	 * Created only once the intent has a valid order id, before the first task runs, because
	 * doInBackground uses it.
	 */
	private com.lorvario.weipan.entity.json.OrderInfoParser orderInfoParser;
	/** 用来保存网络请求的返回信息 */
	private WeipanOrderInfo orderInfo;
	
	//保存网络请求参数
	private long orderId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadWeipanUser();
		// When the user is incomplete the activity finishes before setContentView, so every view
		// field stays null and no task is started.
		if(weipanUser.isIncomplete()){
			AppUtils.showShortToast("参数错误", this);
			finish();
		}else{
			Bundle bundle=getIntent().getExtras();
			if(bundle!=null){
				// A missing extra keeps the default 0, and the next check rejects it.
				orderId=bundle.getLong("weipan_order_id",0);
			}
			// Zero means no order was passed, so the activity shows the same error toast and
			// closes.
			if(orderId==0){
				AppUtils.showShortToast("参数错误", this);
				finish();
			}else{
				orderInfoParser=new com.lorvario.weipan.entity.json.OrderInfoParser();
				setContentView(R.layout.weipan_transaction_info);
				
				orderNoText=(TextView)findViewById(R.id.tvOrderNo);
				productNameText=(TextView)findViewById(R.id.tvProductName);
				createTimeText=(TextView)findViewById(R.id.tvOrderCreateTime);
				closeTimeText=(TextView)findViewById(R.id.tvOrderCloseTime);
				countText=(TextView)findViewById(R.id.tvCount);
				directorText=(TextView)findViewById(R.id.tvDirector);
				buyPriceText=(TextView)findViewById(R.id.tvBuyPrice);
				sellPriceText=(TextView)findViewById(R.id.tvSellPrice);
				buyMoneyText=(TextView)findViewById(R.id.tvBuyMoney);
				feeText=(TextView)findViewById(R.id.tvFee);
				plAmountText=(TextView)findViewById(R.id.tvPlAmount);
				relPlAmountText=(TextView)findViewById(R.id.tvRelPlAmount);
				closeMoneyText=(TextView)findViewById(R.id.tvOrderCloseMoney);
				couponText=(TextView)findViewById(R.id.tvIsUserCoupon);
				
				loadOrderDetail();
			}
		}
	}
	
	@Override
	protected void onRefresh() {
		loadOrderDetail();
	}

	/**
	 * 加载订单详情
	 */
	private void loadOrderDetail() {
		// Cancels any task still running so that only one load writes orderInfo and the views at a
		// time.
		AppUtils.cancelTask(loadTask);
		loadTask = (OrderDetailTask) new OrderDetailTask().startTask(new Void[0]);
	}
	
	/**
	 * 获取订单详情
	 * 
	 */
	class OrderDetailTask extends BaseAsyncTask<Void, Void, Boolean> {
		/** 用来保存网络请求的返回错误信息 */
		private Exception error;
		/** 网络返回的错误代码 */
		private int returnCode;
		/**请求返回的信息*/
		private String message;
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			showProgressDialog();
		}
		/** 从服务器获取订单详情 */
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The request is signed with the user's key and secret and names the order by
				// orderId.
				String resault= WeipanHttp.getInstance().getOrderDetailUrl(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret, orderId, 3);
				Log.d("result", "OrderViewDetailTask=" + resault);
				if (!TextUtils.isEmpty(resault)) {
					JSONObject obj = new JSONObject(resault);
					// 解析返回的订单数据
					if (JsonParamUtil.hasNonEmptyString(obj, "data")) {
						JSONObject orderObj=obj.getJSONObject("data");
						orderInfo=orderInfoParser.parse(orderObj);
					}
					
					// 请求结果提示语
					if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
						message = obj.getString("msg");
					}
					
					// 返回错误码
					if (JsonParamUtil.hasNonEmptyString(obj, "code")) {
						// Success depends only on the code: a response with data but no "code"
						// falls through to return false.
						returnCode = obj.getInt("code");
						return WeipanReturnCodeEnum.isSuccess(returnCode);
					}
				}
			} catch (Exception e) {
				// 保存异常，在UI线程里显示出来
				error = e;
			}
			return false;
		}
		
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			dismissProgressDialog();
			
			// 如果成功获取数据
			if (result) {
				// 正确获取到数据
				if (orderInfo!=null) {
					// When leverage is 1 the label shows "used" with the available amount to two
					// decimals, for example 5 gives "已使用5.00元体验券"; any other value shows "未使用".
					couponText.setText(orderInfo.leverage==1?"已使用"+AppUtils.formatDecimal(2, orderInfo.available)+"元体验券":"未使用");
					orderNoText.setText(String.valueOf(orderInfo.tradeType));
					productNameText.setText(orderInfo.price+orderInfo.time+orderInfo.remark);
					createTimeText.setText(orderInfo.orderId);
					closeTimeText.setText(orderInfo.status);
					countText.setText(String.valueOf(orderInfo.count));
					// An orderType of 1 shows "空"; every other value shows "多".
					directorText.setText(orderInfo.orderType==1?"空":"多");
					buyPriceText.setText(QuoteUtils.formatSignedDecimal(2, orderInfo.margin, false));
					sellPriceText.setText(QuoteUtils.formatSignedDecimal(2, orderInfo.balance, false));
					// With leverage 1 the buy amount is fixed at 0.00 and the related profit is
					// shown only when positive; otherwise it shows 0.00, coloured as for the value
					// 1.
					if(orderInfo.leverage==1){
						buyMoneyText.setText("0.00");
						if(orderInfo.profit>0){
							relPlAmountText.setText(AppUtils
									.getSignPrefix(orderInfo.profit)
									+ AppUtils.formatDecimal(2,
											orderInfo.profit));
							relPlAmountText
									.setTextColor(AppUtils.getChangeTextColor(
											WeipanTransactionInfoActivity.this,
											orderInfo.profit));
						}else{
							relPlAmountText.setText("0.00");
							relPlAmountText
							.setTextColor(AppUtils.getChangeTextColor(
									WeipanTransactionInfoActivity.this,
									1));
						}
					}else{
						buyMoneyText.setText(AppUtils.formatDecimal(2, orderInfo.takeProfit));
						// Outside that case the related figure is profit minus interest: profit
						// 12.5 and interest 2.5 give 10.0, formatted as "10.00" after AppUtils'
						// sign prefix for 10.0.
						relPlAmountText.setText(AppUtils
								.getSignPrefix(orderInfo.profit-orderInfo.interest)
								+ AppUtils.formatDecimal(2,
										orderInfo.profit-orderInfo.interest));
						relPlAmountText
								.setTextColor(AppUtils.getChangeTextColor(
										WeipanTransactionInfoActivity.this,
										orderInfo.profit-orderInfo.interest));
					}
					feeText.setText(AppUtils.formatDecimal(2, orderInfo.interest));
					plAmountText
							.setText(AppUtils.getSignPrefix(orderInfo.profit)
									+ AppUtils.formatDecimal(2,
											orderInfo.profit));
					plAmountText
							.setTextColor(AppUtils.getChangeTextColor(
									WeipanTransactionInfoActivity.this,
									orderInfo.profit));
					// The close amount is takeProfit plus profit: 100 and -8.3 give 91.70.
					closeMoneyText.setText(AppUtils.formatDecimal(2, orderInfo.takeProfit+orderInfo.profit));
				}
				
			// 如果出现异常，就向用户发出提示
			} else {
				// The network error is reported first, and the return code handler still runs
				// afterwards, with code 0 when no code was read.
				if (error != null) {
					HttpErrorHandler.handle(WeipanTransactionInfoActivity.this, error);
				}
				
				new ReturnCodeHandler(WeipanTransactionInfoActivity.this, returnCode, message, getCurrentUserId())
						.handle();
			}
		}
	}
}

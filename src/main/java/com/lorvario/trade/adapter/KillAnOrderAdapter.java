/*
 * Lists cancellable orders and runs the cancel flow. Each bind attaches a CancelClickListener that
 * holds the row position. Clicking it shows a CancelDialog, and confirming that dialog calls
 * killOrder, which passes the previous KillOrderTask to AppUtils.cancelTask and starts a new one.
 * The task loads the saved TradeParams, sends the cancel request with them, then parses the reply.
 * It removes the row only when the reply echoes a non-empty entrust_no, and it shows the
 * activity's empty view once no rows remain.
 */
package com.lorvario.trade.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.trade.KillAnOrderActivity;
import com.lorvario.trade.entity.EntrustItem;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

public class KillAnOrderAdapter extends BaseListAdapter<EntrustItem>{
	
	/**
	 * Serves as the inflation context and supplies the progress dialog, the empty view, the app
	 * client id and the current user for error handling.
	 */
	private KillAnOrderActivity activity;
	/**
	 * parser turns the raw reply into a TradeResponse; paramsParser is passed to
	 * AppUtils.handleUpdateJson with the reply's data object.
	 */
	private TradeResponseParser parser;
	private TradeParamsParser paramsParser;
	public KillAnOrderAdapter(KillAnOrderActivity activity, TradeResponseParser parser, TradeParamsParser paramsParser){
		this.activity = activity;
		this.parser = parser;
		this.paramsParser = paramsParser;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		KillAnOrderViewHolder holder;
		if(convertView == null){
			convertView = ViewUtil.inflate(activity, R.layout.trade_kill_an_order_item);
			holder = new KillAnOrderViewHolder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (KillAnOrderViewHolder) convertView.getTag();
		}
		
		holder.bind(position);
		return convertView;
	}

	
	class KillAnOrderViewHolder{
		TextView stockName;
		TextView type;
		TextView time;
		TextView entrustPrice;
		TextView entrustCount;
		TextView transactionPrice;
		TextView transactionCount;
		TextView killAnOrderButton;
		
		public KillAnOrderViewHolder(View convertView){
			this.stockName = (TextView) convertView.findViewById(R.id.tvStockName);
			this.type = (TextView) convertView.findViewById(R.id.tvType);
			this.time = (TextView) convertView.findViewById(R.id.tvTime);
			this.entrustPrice = (TextView) convertView.findViewById(R.id.tvEntrustPrice);
			this.entrustCount = (TextView) convertView.findViewById(R.id.tvEntrustCount);
			this.transactionPrice = (TextView) convertView.findViewById(R.id.tvTransactionPrice);
			this.transactionCount = (TextView) convertView.findViewById(R.id.tvTransactionCount);
			this.killAnOrderButton = (TextView) convertView.findViewById(R.id.tvKillAnOrder);
		}
		
		public void bind(int position){
			
			EntrustItem item = getItemAt(position);
			this.stockName.setText(item.stockName + "(" + item.stockCode + ")");
			if("1".equals(item.entrustBs)){
				this.type.setText("买入");
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_red);
			}else if("2".equals(item.entrustBs)){
				this.type.setText("卖出");
				this.type.setBackgroundResource(R.drawable.xml_trade_state_bg_green);
			}
			this.time.setText(TimeUtil.formatTime(item.entrustDate + AppUtils.padTradeTime(item.entrustTime), "yyyy-MM-dd HH:mm:ss"));
			this.entrustPrice.setText(AppUtils.formatParsedDoubleCompact(item.entrustPrice));
			this.entrustCount.setText(String.valueOf((int)Double.parseDouble(item.entrustAmount)));
			this.transactionPrice.setText(AppUtils.formatParsedDoubleCompact(item.businessPrice));
			this.transactionCount.setText(String.valueOf((int)Double.parseDouble(item.businessAmount)));
			
			// A new listener is set on every bind so that its position matches the row being
			// shown, including when the view is recycled for another row.
			this.killAnOrderButton.setOnClickListener(new CancelClickListener(position));
		}		
	}
	
	/**
	 * The most recently started cancel task, kept so that killOrder can hand it to
	 * AppUtils.cancelTask before starting the next one.
	 */
	private KillOrderTask killTask;
	
	class KillOrderTask extends BaseAsyncTask {
		private Exception error;
		private int position;
		private TradeParams tradeParams;
		private String entrustNo;
		
		/**
		 * The order number is read from the item when the task is built; if there is no item at
		 * this position, entrustNo stays null.
		 */
		public KillOrderTask(int position){
			this.position = position;
			EntrustItem item = getItemAt(position);
			if(item != null){
				this.entrustNo = item.entrustNo;
			}			
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
			// If no params are saved, submitCancel returns null without setting error, so
			// onKillResult only dismisses the progress dialog.
			tradeParams = TradePrefs.loadParams(activity);
		}

		/**
		 * Any exception, including a reply that is not valid JSON, is stored in error and the
		 * method returns null; an empty reply also returns null, but with no error set.
		 */
		protected TradeResponse submitCancel(Void... params) {
			try {
				
				if (tradeParams != null) {
					String result = AccountApi.getInstance().requestEntrustCancel(activity.getApp().getClientId(), 
																				  tradeParams.userId, 
																				  tradeParams.sessionId, 
																				  tradeParams.userToken,
																				  tradeParams.clientId,
																				  tradeParams.tjrToken,
																				  entrustNo);
					Log.d("result", "result==" + result);
					if (!TextUtils.isEmpty(result)) {
						return parser.parse(new JSONObject(result));
					}
					
				}
			} catch (Exception e) {
				this.error = e;
			}
			return null;
		}

		protected void onKillResult(TradeResponse result) {
			super.onPostExecute(result);
			activity.dismissProgressDialog();
			// A null result is reported through HttpErrorHandler only when an exception was
			// caught; otherwise nothing is shown.
			if(result == null){
				if(error != null){
					HttpErrorHandler.handle(activity, error);
				}
			}
			else{
				if(result.isSuccess()){
					if(!TextUtils.isEmpty(result.data)){
						try{
							JSONObject response = new JSONObject(result.data);
							// The whole data object goes through handleUpdateJson before the
							// cancel fields are checked.
							AppUtils.handleUpdateJson(activity, response,paramsParser);
							if(JsonParamUtil.hasNonEmptyString(response, "entrustCancel")){
								JSONObject killJsonObject = response.getJSONObject("entrustCancel");
								// The success toast (撤销成功) and the row removal happen only when
								// entrustCancel carries a non-empty entrust_no; any exception
								// inside this block is caught and ignored.
								if(JsonParamUtil.hasNonEmptyString(killJsonObject, "entrust_no") && !TextUtils.isEmpty(killJsonObject.getString("entrust_no"))){
									AppUtils.showShortToast("撤销成功", activity);
									// removeAt uses the position captured when the task was
									// created, not the current position of the item.
									removeAt(position);
									if(getCount() == 0){
										activity.showEmptyView();
									}
								}
							}
							
						}catch(Exception e){
							
						}
						
					}
				}
				else{
					// A non-success result passes its code, its message and the current user's id
					// to TradeErrorHandler.
					TradeErrorHandler tradeErrorHandler = 
							new TradeErrorHandler(activity, result.resultCode, result.message, activity.getApp().getCurrentUser().getUserId());
					tradeErrorHandler.handle();
				}
			}
			
		}

		protected Object doInBackground(Object[] params) {
			
			// The task's generic Object signature is bridged to the typed methods by casting here
			// and in onPostExecute.
			return submitCancel((Void[]) params);
		}

		protected void onPostExecute(Object result) {
			
			onKillResult((TradeResponse) result);
		}
		
		
		
	}
	
	void killOrder(int position){
		AppUtils.cancelTask(killTask);
		killTask = (KillOrderTask) new KillOrderTask(position).executeTask(new Void[0]);
	}
	
	/**
	 * Holds one row's position, plus the adapter that CancelDialog uses to start the cancellation.
	 */
	class CancelClickListener extends BaseClickListener{
		
		int position;
		BaseDialog dialog;
		// outer adapter, used by CancelDialog to start the cancel task
		final KillAnOrderAdapter adapter;
		
		public CancelClickListener(int position){
			this.position = position;
			adapter = KillAnOrderAdapter.this;
		}
		
		@Override
		public void onViewClick(View v) {
			// The dialog is created on the first click and reused on later clicks of the same
			// listener; its title is 提示, its message asks whether to cancel the order, and its
			// buttons are 取消 and 确定.
			if(dialog == null){
				dialog = new CancelDialog(this, activity);
			}
			dialog.setTitleText("提示");
			dialog.setMessageText("是否要撤单?");
			dialog.setNegativeText("取消");
			dialog.setPositiveText("确定");
			// The isShowing check keeps repeated taps from calling show on a dialog that is
			// already open.
			if(!dialog.isShowing()){
				dialog.show();
			}
		}
		
	}

}

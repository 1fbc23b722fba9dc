/*
 * List adapter for open positions that also sends the close-position request. setPrices replaces
 * the product-to-price map and redraws. bind shows each order's figures and the price looked up by
 * the order's extra code, then attaches a HoldItemClickListener that fills the single shared
 * closeDialog. Confirming that dialog calls startClose, which cancels any earlier
 * ClosePositionTask and starts a new one. On success the task broadcasts a balance refresh,
 * dismisses the dialog and removes the row if it still holds the same order. The trade credential
 * is loaded once, in the constructor.
 */
package com.lorvario.weipan.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.dialog.PingConfirmDialog;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.util.WeipanPrefs;

import java.util.Map;

import org.json.JSONObject;

public class HoldAdapter extends BaseListAdapter<WeipanOrderInfo> {

    /**
     * Package-visible so HoldItemClickListener can build the dialog against this activity.
     */
    TJRBaseActionBarActivity activity;
    /**
     * Only the latest close task is tracked, and startClose cancels it before replacing it.
     */
    private ClosePositionTask closeTask;
    
    /**
     * Kept by reference as passed to setPrices, so later changes by the caller show on the next
     * redraw.
     */
    private Map<String, CurrPrice> prices;
    
    /**
     * One dialog shared by all rows. It is created on the first row tap and read in bind to keep
     * its price current.
     */
    PingConfirmDialog closeDialog;
    
    public HoldAdapter(TJRBaseActionBarActivity activity) {
        this.activity = activity;
        // The credential is read only here. If it is null, the request in doInBackground throws,
        // is caught, and the close returns false.
        tradeInfo = WeipanPrefs.loadToken(activity, activity.getApp().wpProjectName);
    }
    
    /**
     * Passing null makes getPrice return null for every code.
     */
    public void setPrices(Map<String, CurrPrice> newPrices) {
        prices = newPrices;
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldViewHolder holder;
        if (convertView == null) {
            convertView = ViewUtil.inflate(activity, R.layout.weipan_hold_item);
            holder = new HoldViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HoldViewHolder)convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }
    
    /**
     * Returns null when no map is set, when the code is absent, or when the code maps to null.
     */
    CurrPrice getPrice(String productCode) {
        if (prices != null && prices.containsKey(productCode)) {
            return prices.get(productCode);
        } else {
            return null;
        }
    }

    /** 平仓操作的交易令牌信息 */
    private Credential tradeInfo;

    /**
     * 开始平仓
     */
    final void startClose(long orderId, String orderNo, int direction) {
        // Cancelling first means a repeated confirm replaces the pending request instead of
        // running beside it.
        AppUtils.cancelTask(closeTask);
        closeTask = (ClosePositionTask)new ClosePositionTask(orderId, orderNo, direction).executeTask(new Void[0]);
    }
    
    /**
     * 平仓任务（平仓时调用）
     */
    class ClosePositionTask extends BaseAsyncTask<Void, Void, Boolean> {
        private String message;
        /**
         * Compared with the item's endTime after success, to confirm the row still holds this
         * order.
         */
        private long orderId;
        
        /**
         * 订单在列表中的位置
         */
        private int direction;
        /**
         * 平仓操作所需的订单号
         */
        private String orderNo;
        private Exception exception;
        
        public ClosePositionTask(long id, String oderNo, int direction ) {
            super();
            this.orderId = id;
            this.orderNo = oderNo;
            this.direction = direction;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("OrderCloseTask", "orderId==" + orderId);
            activity.showProgressDialog();
        }
        
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The close request uses the credential's key and secret together with orderNo and
                // orderId.
                final String result = WeipanHttp.getInstance().getOrderCloseUrl(activity.getApp().wpProjectName, activity.getApp().getClientId(), String.valueOf(activity.getCurrentUserId()),
                        tradeInfo.key, tradeInfo.secret, orderNo, orderId);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    final JSONObject obj = new JSONObject(result);
                    // The server message is kept whether or not the close succeeded, so
                    // onPostExecute can show it either way.
                    if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
                        message = obj.getString("msg");
                    }
                    // Success requires a code that WeipanReturnCodeEnum accepts. An empty body, a
                    // missing code or an exception all fall through to false.
                    if (JsonParamUtil.hasIntString(obj, "code")) {
                        return WeipanReturnCodeEnum.isSuccess(obj.getInt("code"));
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            activity.dismissProgressDialog();
            
            if (result) {
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showShortToast(message, activity);
                } else {
                    AppUtils.showShortToast("平仓成功", activity);
                }
                // 发送广播刷新余额
                final Intent intent = new Intent("weipan_action_notification_udpate_balance");
                activity.sendBroadcast(intent);
                // The dialog is dismissed only after a successful close; on failure it stays open.
                if(closeDialog!=null && closeDialog.isShowing()) {
                    closeDialog.dismiss();
                }
                // The stored position is checked against orderId first, so a list that changed
                // during the request does not lose the wrong row; a mismatched row simply stays.
                WeipanOrderInfo item = getItemAt(direction);
                if(item != null && item.endTime == orderId) {
                    removeAt(direction);                    
                }
            } else {
                if (exception != null) {
                    HttpErrorHandler.handle(activity, exception);
                }
                // message is null here when the server sent no "msg" or the request threw.
                AppUtils.showShortToast(message, activity);
            }
        }
    }
   
    class HoldViewHolder {
        /** 外部适配器，供点击监听使用 */
        final HoldAdapter adapter = HoldAdapter.this;
        LinearLayout holdLayout;
        ImageView directionIcon;
        TextView nameView;
        TextView amountView;
        TextView plView;
        TextView marketValueView;
        TextView costView;
        TextView lastPriceView;

        public HoldViewHolder(View convertView) {
            holdLayout = (LinearLayout)convertView.findViewById(R.id.llSoonPingCang);
            directionIcon = (ImageView)convertView.findViewById(R.id.ivBuyDirection);
            nameView = (TextView)convertView.findViewById(R.id.tvProductName);
            amountView = (TextView)convertView.findViewById(R.id.tvRealAmount);
            plView = (TextView)convertView.findViewById(R.id.tvPlAmount);
            marketValueView = (TextView)convertView.findViewById(R.id.tvMarketValue);
            costView = (TextView)convertView.findViewById(R.id.tvCostPrice);
            lastPriceView = (TextView)convertView.findViewById(R.id.tvLastPrice);
        }
        
        public void bind(int position) {
            WeipanOrderInfo holdItem = getItemAt(position);
            // orderType 1 shows the down icon, and any other value shows the up icon.
            directionIcon.setImageResource(holdItem.orderType == 1 ? R.drawable.ic_weipan_buy_direction_down : R.drawable.ic_weipan_buy_direction_up);
            // The name line is closeTime, a slash, the count and "手". For example, count 3 gives
            // ".../3手".
            nameView.setText(holdItem.closeTime + "/" + String.valueOf(holdItem.count) + "手");
            plView.setText(AppUtils.getSignPrefix(holdItem.profit) + AppUtils.formatDecimal(2, holdItem.profit));
            
            // Net amount is profit minus interest. For example, profit 50 with interest 5 gives
            // 45.
            double realAmount = holdItem.profit - holdItem.interest;
            String realAmountStr;
            // With leverage 1, both market value and amount show "0.00" unless positive. On that
            // "0.00" path the amount colour is not set, so it keeps the reused view's colour.
            if(1 == holdItem.leverage) {
                if(holdItem.profit > 0) {
                    marketValueView.setText(AppUtils.formatDecimal(2, holdItem.profit));
                } else {
                    marketValueView.setText("0.00");
                }
                
                if(realAmount > 0) {
                    realAmountStr = AppUtils.getSignPrefix(realAmount) + AppUtils.formatDecimal(2, realAmount);
                    amountView.setText(realAmountStr);
                    amountView.setTextColor(AppUtils.getChangeTextColor(activity, realAmount));
                } else {
                    amountView.setText("0.00");
                }
            } else {
                // Any other leverage shows takeProfit plus profit, for example 100 plus -20 gives
                // "80.00", and shows the net amount signed even when negative.
                marketValueView.setText(AppUtils.formatDecimal(2, holdItem.takeProfit + holdItem.profit));

                realAmountStr = AppUtils.getSignPrefix(realAmount) + AppUtils.formatDecimal(2, realAmount);
                amountView.setText(realAmountStr);
                amountView.setTextColor(AppUtils.getChangeTextColor(activity, realAmount));
            }
            
            CurrPrice currPrice = getPrice(holdItem.extra);
            // The cost column shows the order's margin field, and the last-price column below
            // shows the price's low field.
            costView.setText(QuoteUtils.formatSignedDecimal(2, holdItem.margin, false));
            // Without a price the last-price text is cleared.
            if (currPrice != null) {
                lastPriceView.setText(QuoteUtils.formatSignedDecimal(2, currPrice.low, false));                
            } else {
                lastPriceView.setText("");
            }
            // A new listener is attached on every bind, so a recycled view always carries the
            // position it now shows.
            holdLayout.setOnClickListener(new HoldItemClickListener(this, position));
            // If the dialog is open for this row's order, matched on endTime, its price is
            // refreshed so it follows setPrices redraws.
            if(closeDialog!=null && closeDialog.isShowing() && getItemAt(position).endTime == closeDialog.getOrderInfo().endTime) {
                closeDialog.updateCurrPrice(getPrice(getItemAt(position).extra));
            }
        }
    }
}

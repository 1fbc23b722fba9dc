/*
 * Redraws the order detail screen from orderInfo and currPrice. It updates profit with its
 * percentage, market value, the profit colour, the price arrow, and any open closing or
 * price-setting dialog. Nothing happens while orderInfo is null.
 */
package com.lorvario.weipan;

import android.view.View;

import com.lorvario.util.AppUtils;

class OrderViewUpdateTask implements Runnable {
    final WeipanOrderViewActivity activity;
    OrderViewUpdateTask(WeipanOrderViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.orderInfo != null) {
            // With leverage 1, profit is measured against available times count. Profit 5,
            // available 10 and count 2 give 25%. Market value shows the profit only when it is
            // positive and a fixed zero label otherwise.
            if(activity.orderInfo.leverage == 1) {
                activity.plAmountView.setText(AppUtils.formatDecimal(2, activity.orderInfo.profit) + "(" + AppUtils.formatDecimal(2, activity.orderInfo.profit / (activity.orderInfo.available * activity.orderInfo.count) * 100.0D) + "%)");

                if(activity.orderInfo.profit>0)
                {
                    activity.marketValueView.setText(AppUtils.formatDecimal(2, activity.orderInfo.profit) + "(\u5143)");
                }else
                {
                    activity.marketValueView.setText("0.00\u5143");
                }

            } else {
                // Other leverages measure profit against takeProfit and show market value as
                // profit plus takeProfit. Profit -20 with takeProfit 100 gives -20% and a market
                // value of 80.
                activity.plAmountView.setText(AppUtils.formatDecimal(2, activity.orderInfo.profit) + "(" + AppUtils.formatDecimal(2, activity.orderInfo.profit / activity.orderInfo.takeProfit * 100.0D) + "%)");
                activity.marketValueView.setText(AppUtils.formatDecimal(2, activity.orderInfo.profit + activity.orderInfo.takeProfit) + "(\u5143)");
            }

            activity.plAmountView.setTextColor(AppUtils.getChangeTextColor(activity, activity.orderInfo.profit));
            if(activity.arrowView.getVisibility() != View.VISIBLE) {
                activity.arrowView.setVisibility(View.VISIBLE);
            }

            AppUtils.bindPriceChange(activity, activity.currPriceView, activity.arrowView, activity.currPrice);
            // Open dialogs receive the same price and order as the main view, so they stay
            // consistent with it.
            if(activity.soonPingCangDialog != null && activity.soonPingCangDialog.isShowing()) {
                activity.soonPingCangDialog.updateCurrPrice(activity.currPrice);
                activity.soonPingCangDialog.setOrderInfo(activity.orderInfo);
            }

            if(activity.setPriceDialog != null && activity.setPriceDialog.isShowing()) {
                activity.setPriceDialog.updateQuote(activity.currPrice);
                activity.setPriceDialog.updateProfit(activity.orderInfo);
            }
        }

    }
}

/*
 * Refreshes the home screen's holdings summary from values already stored on the activity: income,
 * balance and totalPositionMoney. An empty hold list resets both income labels to 0.00 and sets
 * the ping background. Otherwise the task saves and shows total assets, shows the signed income,
 * colours the head label and picks a background from the sign of income. If orderStopDialog is
 * open, the matching held order is passed to it so its profit stays current.
 */
package com.lorvario.weipan;

import android.util.Log;

import com.lorvario.R;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.util.AppUtils;
import com.lorvario.weipan.entity.WeipanOrderInfo;

import java.util.Iterator;

class CurrHoldRefreshTask implements Runnable {
    final WeipanHomeActivity activity;
    CurrHoldRefreshTask(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only a non-null, empty list counts as having no holdings. In that case totalAssetsText
        // is left as it was.
        if(activity.holdOrderList != null && activity.holdOrderList.isEmpty()) {
            activity.incomeText.setText("0.00");
            activity.headIncomeText.setText("0.00");
            activity.holdBgLayout.setBackgroundResource(R.drawable.ic_weipan_bg_ping_2);
        } else {
            Log.d("currHoldRunnable", "tvIncome==" + activity.income);
            Log.d("currHoldRunnable", "balance==" + activity.balance);
            Log.d("currHoldRunnable", "totalPositionMoney==" + activity.totalPositionMoney);
            Log.d("currHoldRunnable", "tvTotalAssets==" + (activity.totalPositionMoney + activity.balance));
            // Total assets is balance plus totalPositionMoney, so 1000 + 250.5 gives 1250.5. The
            // value is stored through TradePrefs and shown on screen.
            TradePrefs.saveSpotBalance(activity, String.valueOf(activity.totalPositionMoney + activity.balance));
            activity.totalAssetsText.setText(AppUtils.formatAmountCompact(activity.totalPositionMoney + activity.balance));
            activity.incomeText.setText(AppUtils.getSignPrefix(activity.income) + AppUtils.formatDecimal(2, activity.income));
            activity.headIncomeText.setText(AppUtils.getSignPrefix(activity.income) + AppUtils.formatDecimal(2, activity.income));
            activity.headIncomeText.setTextColor(AppUtils.getChangeTextColor(activity, activity.income));
            // Zero income uses the same ping background as the empty-list case.
            if(activity.income > 0.0D) {
                activity.holdBgLayout.setBackgroundResource(R.drawable.ic_weipan_bg_zhang_2);
            } else if(activity.income < 0.0D) {
                activity.holdBgLayout.setBackgroundResource(R.drawable.ic_weipan_bg_die_2);
            } else {
                activity.holdBgLayout.setBackgroundResource(R.drawable.ic_weipan_bg_ping_2);
            }
            if(activity.orderStopDialog != null && activity.orderStopDialog.isShowing()) {
                WeipanOrderInfo dialogOrder = activity.orderStopDialog.getOrderInfo();
                if(dialogOrder != null) {
                    Iterator iterator = activity.holdOrderList.iterator();

                    while (true) {
                        if(!iterator.hasNext()) {
                            return;
                        }

                        WeipanOrderInfo holdOrder = (WeipanOrderInfo)iterator.next();
                        // An order matches when its direction is 1 and its endTime equals the
                        // dialog's. Only the first match is passed to the dialog, and if nothing
                        // matches the method returns without updating it.
                        if(holdOrder.direction == 1 && holdOrder.endTime == dialogOrder.endTime) {
                            activity.orderStopDialog.updateProfit(holdOrder);
                            break;
                        }
                    }
                }
            }
        }
    }
}

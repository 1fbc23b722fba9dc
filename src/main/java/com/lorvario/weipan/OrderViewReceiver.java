/*
 * Keeps the order detail screen in step with two broadcasts. A last-price broadcast carries a
 * SerializableMap of prices; the entry keyed by the order's extra becomes currPrice, and
 * refreshRunnable is posted to redraw the screen. A hold-list broadcast carries the current held
 * orders, and the one with the same endTime and direction 1 supplies the new profit. Both paths do
 * nothing until orderInfo is set.
 */
package com.lorvario.weipan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.util.SerializableMap;

import java.util.Iterator;
import java.util.List;

class OrderViewReceiver extends BroadcastReceiver {
    final WeipanOrderViewActivity activity;
    OrderViewReceiver(WeipanOrderViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action != null) {
            if("weipan_action_notification_last_price".equals(action)) {
                if(activity.orderInfo != null) {
                    SerializableMap map = (SerializableMap)intent.getParcelableExtra("last_price");
                    // Prices under other keys are ignored, so currPrice changes only when this
                    // order's key is present.
                    if(map != null && map.getPrices() != null && map.getPrices().containsKey(activity.orderInfo.extra)) {
                        activity.currPrice = map.getPrices().get(activity.orderInfo.extra);
                        activity.handler.post(activity.refreshRunnable);
                    }
                }
            } else if("weipan_action_notification_hold_list".equals(action) && activity.orderInfo != null) {
                List<WeipanOrderInfo> holdList = intent.getParcelableArrayListExtra("holdList");
                Log.d("sendBroadcast", "onReceive " + holdList.size());
                Iterator iterator = holdList.iterator();

                while (true) {
                    if(iterator.hasNext()) {
                        WeipanOrderInfo holdOrder = (WeipanOrderInfo)iterator.next();
                        // The loop returns after the first matching order, so later duplicates are
                        // not applied. No redraw is posted on this path.
                        if(holdOrder.endTime != activity.orderInfo.endTime || holdOrder.direction != 1) {
                            continue;
                        }

                        activity.orderInfo.profit = holdOrder.profit;
                    }

                    return;
                }
            }

        }
    }
}

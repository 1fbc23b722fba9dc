/*
 * Finishes a cancel-order request for the current-orders screen. After closing the progress
 * dialog, success shows a toast and starts the list's pull-to-refresh, and a server error goes to
 * GoldTradeUtils.handleError.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.AppUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

class CancelOrderCallback implements UPGoldCallback {
    final CancelOrderListener listener;

    CancelOrderCallback(CancelOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(UPGoldBaseResponse response) {
        listener.activity.dismissProgressDialog();
        // A null response is handled apart from an unsuccessful one, because only a non-null
        // response has an error code to report.
        if (response != null) {
            if (response.isSuccess()) {
                AppUtils.showToastWithGravity(listener.activity, "撤销成功!", Gravity.CENTER);
                listener.activity.listView.setRefreshing();
            } else {
                GoldTradeUtils.handleError(listener.activity, response.getErrorCode(), response.getError());
            }
        } else {
            HttpLogger.showToast(listener.activity, "出了点问题,请稍候再试~", Gravity.CENTER);
        }
    }
}

/*
 * Handles the result of a close-position order sent from CloseOrderDialog, reaching the buy
 * activity through the dialog's owner listener. Success logs, shows a toast, dismisses the
 * activity's closeDialog and starts SubmitOrderTask with that dialog's floatingProfitLoss; a
 * failure goes to handleError.
 */
package com.lorvario.upgold;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorvario.util.AppUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;

class CloseOrderCallback implements UPGoldDataCallback<String> {

    final CloseOrderDialog dialog;

    CloseOrderCallback(CloseOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(UPGoldResponse<String> result) {
        this.dialog.owner.buyActivity.dismissProgressDialog();
        if (result.isSuccess()) {
            AppUtils.logMessage(Log.VERBOSE, "交易成功" + result.getError() + " " + JSON.toJSON(result.getResult()));
            AppUtils.showShortToast("交易成功", this.dialog.owner.buyActivity);
            this.dialog.owner.buyActivity.closeDialog.dismiss();
            // SubmitOrderTask is an inner class of the activity, hence the activity.new form; it
            // is started with an empty String array.
            this.dialog.owner.buyActivity.new SubmitOrderTask(this.dialog.owner.buyActivity.closeDialog.floatingProfitLoss).start(new String[0]);
        } else {

            GoldTradeUtils.handleError(this.dialog.owner.buyActivity, result.getErrorCode(), result.getError());

        }


    }
}

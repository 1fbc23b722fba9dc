/*
 * Handles the result of an open-position order from OpenOrderDialog. After closing the progress
 * dialog, success shows a toast, dismisses the activity's openDialog and starts SubmitOrderTask
 * with that dialog's total. A failure goes to handleError.
 */
package com.lorvario.upgold;

import com.lorvario.util.AppUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;

class OpenOrderCallback implements UPGoldDataCallback<String> {
    final OpenOrderDialog dialog;

    OpenOrderCallback(OpenOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(UPGoldResponse<String> result) {
        dialog.owner.buyActivity.dismissProgressDialog();
        if (result.isSuccess()) {
            AppUtils.showShortToast("交易成功", dialog.owner.buyActivity.getActivityContext());
            dialog.owner.buyActivity.openDialog.dismiss();
            // total is read through the activity's openDialog field, not through this callback's
            // own dialog reference.
            dialog.owner.buyActivity.new SubmitOrderTask(dialog.owner.buyActivity.openDialog.total).start(new String[0]);
        } else {
            GoldTradeUtils.handleError(dialog.owner.buyActivity, result.getErrorCode(), result.getError());
        }
    }
}

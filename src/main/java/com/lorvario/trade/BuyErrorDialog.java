/*
 * An error dialog for the buy screen with two exits: confirm dismisses it and opens HomeActivity
 * with a string type extra, while cancel dismisses it and closes the buy screen.
 */
package com.lorvario.trade;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.home.HomeActivity;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.IntentUtil;

class BuyErrorDialog extends BaseDialog {

    final BuyActivity activity;

    BuyErrorDialog(BuyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("type", "securityasswordError");
        IntentUtil.startActivity((Context) activity, HomeActivity.class, bundle);
    }

    @Override
    public void onCancel() {
        dismiss();
        // Finishes the whole buy activity, not just this dialog, so the user leaves the buy
        // screen.
        IntentUtil.finishActivity(activity);
    }
}

package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvario.util.AppUtils;

class SelectFoodVoucherCancelListener
    implements View.OnClickListener {

    final SelectFoodVoucherActivity activity;

    SelectFoodVoucherCancelListener(SelectFoodVoucherActivity paramSelectFoodVoucherActivity) {
        activity = paramSelectFoodVoucherActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Cancelling returns an empty food number under result code 64, the same code as a
        // selection.
        AppUtils.showShortToast("\u53d6\u6d88\u4f7f\u7528\u5361\u5238", activity);
        Bundle localBundle = new Bundle();
        localBundle.putString("foodNo", "");
        Intent localIntent = new Intent();
        localIntent.putExtras(localBundle);
        activity.setResult(64, localIntent);
        activity.finish();
    }
}

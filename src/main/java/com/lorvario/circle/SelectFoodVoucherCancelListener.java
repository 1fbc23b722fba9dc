/*
 * Cancels voucher use: it shows a short toast, returns result code 64 with an empty foodNo extra
 * and finishes. The caller therefore receives the same result code as a real pick, but with no
 * voucher number.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvario.util.AppUtils;

class SelectFoodVoucherCancelListener
    implements View.OnClickListener {

    final SelectFoodVoucherActivity activity;

    SelectFoodVoucherCancelListener(SelectFoodVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showShortToast("\u53d6\u6d88\u4f7f\u7528\u5361\u5238", activity);
        Bundle bundle = new Bundle();
        bundle.putString("foodNo", "");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(64, intent);
        activity.finish();
    }
}

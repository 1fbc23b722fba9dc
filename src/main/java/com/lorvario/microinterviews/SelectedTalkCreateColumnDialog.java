/*
 * Dialog on the talk selection screen. Confirming it opens CreateColumnActivity with the int
 * "type" set to 1, and cancelling only closes the dialog.
 */
package com.lorvario.microinterviews;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.IntentUtil;

class SelectedTalkCreateColumnDialog extends BaseDialog {

    final SelectedTalktActivity activity;

    SelectedTalkCreateColumnDialog(SelectedTalktActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Description:确定创建专栏
     */
    @Override
    public void onConfirm() {
        // Both paths call dismiss first, so neither one leaves the dialog on screen.
        dismiss();
        Bundle bun = new Bundle();
        bun.putInt("type", 1);
        IntentUtil.startActivity(activity, CreateColumnActivity.class, bun);
    }

    /**
     * Description:取消创建专栏
     */
    @Override
    public void onCancel() {
        dismiss();
    }


}

/*
 * Dialog button handler that finishes SquareSendActivity through IntentUtil; neither the dialog
 * nor the button id is inspected.
 */
package com.lorvario.square;

import android.content.DialogInterface;

import com.lorvario.util.IntentUtil;

class SquareSendDialogListener implements DialogInterface.OnClickListener {
    final SquareSendActivity activity;

    SquareSendDialogListener(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        IntentUtil.finishActivity(activity);
    }
}

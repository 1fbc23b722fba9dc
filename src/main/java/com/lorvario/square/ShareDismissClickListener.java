/*
 * Closes SquareOrFriendCircleShareActivity through IntentUtil.finishActivity when its dialog
 * button is clicked; neither the which argument nor the dialog is consulted.
 */
package com.lorvario.square;

import android.content.DialogInterface;

import com.lorvario.util.IntentUtil;

class ShareDismissClickListener implements DialogInterface.OnClickListener {
    final SquareOrFriendCircleShareActivity activity;

    ShareDismissClickListener(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentUtil.finishActivity(activity);
    }
}

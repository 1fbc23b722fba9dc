/*
 * Cancel handler for the share-to-square dialog; it cancels the DialogInterface passed to onClick,
 * not the dialog object kept in the field.
 */
package com.lorvario.square;

import android.content.DialogInterface;

class SquareCancelDialogListener implements DialogInterface.OnClickListener {
    final SquareOrFriendCircleShareActivity.ShareToSquareDialog dialog;

    SquareCancelDialogListener(SquareOrFriendCircleShareActivity.ShareToSquareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

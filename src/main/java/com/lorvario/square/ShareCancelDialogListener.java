/*
 * Cancel handler for the share-to-friends dialog; it cancels the DialogInterface passed to
 * onClick, not the dialog object stored in the field.
 */
package com.lorvario.square;

import android.content.DialogInterface;

class ShareCancelDialogListener implements DialogInterface.OnClickListener {
    final SquareOrFriendCircleShareActivity.ShareToFriendsDialog dialog;

    ShareCancelDialogListener(SquareOrFriendCircleShareActivity.ShareToFriendsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

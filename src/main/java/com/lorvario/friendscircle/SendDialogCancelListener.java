/*
 * Cancels the dialog whose button was clicked, whatever the which index. Because it calls cancel
 * rather than dismiss, any cancel listener set on that dialog also runs.
 */
package com.lorvario.friendscircle;

import android.content.DialogInterface;

class SendDialogCancelListener implements android.content.DialogInterface.OnClickListener{

    final FriendCircleSendActivity.PublishTask holder;

    SendDialogCancelListener(FriendCircleSendActivity.PublishTask publishTask) {
        holder = publishTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

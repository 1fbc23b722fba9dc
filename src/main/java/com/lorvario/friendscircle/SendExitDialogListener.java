/*
 * Handles the exit dialog shown by a PublishTask. Choice 0 opens the friends circle screen and
 * then closes the send activity; choice 1 only closes it.
 */
package com.lorvario.friendscircle;

import android.content.DialogInterface;

import com.lorvario.util.IntentUtil;

class SendExitDialogListener implements android.content.DialogInterface.OnClickListener {

    final FriendCircleSendActivity.PublishTask holder;

    SendExitDialogListener(FriendCircleSendActivity.PublishTask publishTask) {
        holder = publishTask;
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        // Any other which value, such as a negative dialog button constant, does nothing.
        switch (which) {
            case 0:


                IntentUtil.startActivity(holder.activity, FriendsCircleActivity.class);

                IntentUtil.finishActivity(holder.activity);
                break;
            case 1:


                IntentUtil.finishActivity(holder.activity);

                break;
        }
    }
}

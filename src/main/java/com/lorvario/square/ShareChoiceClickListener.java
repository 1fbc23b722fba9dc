/*
 * Handles the two-item choice shown by the share-to-friends dialog, acting on the share activity
 * that dialog holds.
 */
package com.lorvario.square;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvario.friendscircle.FriendsCircleActivity;
import com.lorvario.util.IntentUtil;

class ShareChoiceClickListener implements DialogInterface.OnClickListener {
    final SquareOrFriendCircleShareActivity.ShareToFriendsDialog dialog;

    ShareChoiceClickListener(SquareOrFriendCircleShareActivity.ShareToFriendsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            // Item 0 opens FriendsCircleActivity with an empty Bundle and then finishes the share
            // activity, so it is removed from the back stack.
            case 0:
                Bundle b = new Bundle();
                IntentUtil.startActivity(dialog.activity, FriendsCircleActivity.class, b);
                IntentUtil.finishActivity(dialog.activity);
                break;
            // Item 1 only finishes the share activity; any other index does nothing.
            case 1:
                IntentUtil.finishActivity(dialog.activity);
                break;
        }
    }
}

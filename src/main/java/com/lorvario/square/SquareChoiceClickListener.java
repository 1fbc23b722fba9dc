/*
 * Handles the two-item choice shown by the share-to-square dialog, acting on the share activity
 * that dialog holds.
 */
package com.lorvario.square;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvario.util.IntentUtil;

class SquareChoiceClickListener implements DialogInterface.OnClickListener {
    final SquareOrFriendCircleShareActivity.ShareToSquareDialog dialog;

    SquareChoiceClickListener(SquareOrFriendCircleShareActivity.ShareToSquareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            // Item 0 opens SquareActivity with defaultPos 0 in its Bundle and then finishes the
            // share activity, removing it from the back stack.
            case 0:
                Bundle b = new Bundle();
                b.putInt("defaultPos", 0);
                IntentUtil.startActivity(dialog.activity, SquareActivity.class, b);
                IntentUtil.finishActivity(dialog.activity);
                break;
            // Item 1 only finishes the share activity; other indices are ignored.
            case 1:
                IntentUtil.finishActivity(dialog.activity);
                break;
        }
    }
}

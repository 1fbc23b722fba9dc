/*
 * Follow button handler on the week board. It branches on followState: at -1 it shows a centred
 * toast, and at 0 or 1 it calls toggleFollow with the user id, client id, and weipanUser key and
 * secret.
 */
package com.lorvario.weipan;

import android.view.Gravity;
import android.view.View;

import com.lorvario.util.AppUtils;

class WeipanWeekBoardClickListener implements View.OnClickListener {
    final WeipanWeekBoardActivity activity;

    WeipanWeekBoardClickListener(WeipanWeekBoardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.followState == -1) {
            AppUtils.showToastWithGravity(this.activity, "", Gravity.CENTER);
        } else if(this.activity.followState == 0) {
            // State 0 passes 1 as the last argument and state 1 passes 2; any other followState
            // does nothing.
            this.activity.toggleFollow(String.valueOf(this.activity.getCurrentUserId()), this.activity.getApp().getClientId(), this.activity.weipanUser.key, this.activity.weipanUser.secret, 1);
        } else if(this.activity.followState == 1) {
            this.activity.toggleFollow(String.valueOf(this.activity.getCurrentUserId()), this.activity.getApp().getClientId(), this.activity.weipanUser.key, this.activity.weipanUser.secret, 2);
        }

    }
}

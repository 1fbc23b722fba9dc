/*
 * Broadcast receiver for the home activity that handles two action strings. The balance-update
 * action restarts the user balance task. The show-follow-info action loads follow info from the
 * intent extras, using a FollowInfoCallback that displays the result. Intents with no action, any
 * other action, or the follow action without extras are ignored.
 */
package com.lorvario.weipan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FollowInfoReceiver extends BroadcastReceiver {
    final WeipanHomeActivity activity;
    FollowInfoReceiver(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action != null) {
            if("weipan_action_notification_udpate_balance".equals(action)) {
                activity.startUserBalanceTask();
            } else if("weipan_action_notification_show_follow_info".equals(action) && intent.getExtras() != null) {
                activity.loadFollowInfo(intent.getExtras(), new FollowInfoCallback(this));
            }

        }
    }
}

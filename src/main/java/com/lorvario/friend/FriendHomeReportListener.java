/*
 * Opens ReportActivity for the user shown on a friend's home page, passing that user's id under
 * the key "targetUid".
 */
package com.lorvario.friend;

import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

class FriendHomeReportListener implements View.OnClickListener {
    final FriendHomeActivity activity;

    FriendHomeReportListener(FriendHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the activity's user is set are ignored, so no report screen
        // opens without a target.
        if(activity.user != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("targetUid", activity.user.getUserId());
            IntentUtil.startActivity(activity, ReportActivity.class, bundle);
        }
    }
}

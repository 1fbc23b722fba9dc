/*
 * Sends a report once a reason is chosen; a selectedReason of -1 means no choice yet and shows a
 * centered toast instead.
 */
package com.lorvario.friend;

import android.view.Gravity;
import android.view.View;

import com.lorvario.util.AppUtils;

class ReportSubmitClickListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportSubmitClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedReason == -1) {
            AppUtils.showToastWithGravity(activity, "请选择投诉理由", Gravity.CENTER);
            return;
        }
        // Sends all three ids as strings, in this order: reporting user, reason, target user.
        activity.submitReport(
                String.valueOf(activity.currentUid),
                String.valueOf(activity.selectedReason),
                String.valueOf(activity.targetUid));
    }
}

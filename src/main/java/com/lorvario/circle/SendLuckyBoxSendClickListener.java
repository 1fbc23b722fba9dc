/*
 * Validates the lucky box form before sending. A box count and a bean amount are both required,
 * and the amount must be at least the number of boxes. An empty wish falls back to the
 * luckyMessage string resource. When the checks pass, it sends the circle number, user id, amount,
 * count and wish through the activity and logs them.
 */
package com.lorvario.circle;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.lorvario.R;
import com.lorvario.util.AppUtils;

class SendLuckyBoxSendClickListener
    implements View.OnClickListener {

    final SendLuckyBoxActivity activity;

    SendLuckyBoxSendClickListener(SendLuckyBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.boxNum == 0) {
            AppUtils.showToastWithGravity(this.activity, "\u8bf7\u8f93\u5165\u5b9d\u7bb1\u6570\u91cf", Gravity.CENTER);
        } else if (this.activity.beanNum == 0L) {
            AppUtils.showToastWithGravity(this.activity, "\u8bf7\u8f93\u5165\u91d1\u8c46\u91d1\u989d", Gravity.CENTER);
        } else if (this.activity.boxNum > this.activity.beanNum) {
            AppUtils.showToastWithGravity(this.activity, "\u91d1\u8c46\u91d1\u989d\u4e0d\u5f97\u5c0f\u4e8e\u5b9d\u7bb1\u6570\u91cf", Gravity.CENTER);
        } else {
            String str;
            if (TextUtils.isEmpty(this.activity.wishEdit.getText().toString().trim())) {
                str = this.activity.getResources().getString(R.string.luckyMessage);
            } else {
                str = this.activity.wishEdit.getText().toString().trim();
            }
            // Rechecks the conditions of the branches above and also requires both values to be
            // positive.
            if ((activity.boxNum > 0) && (activity.beanNum > 0L) && (activity.beanNum >= activity.boxNum)) {

                this.activity.sendLuckyBox(this.activity.circleNum, this.activity.userId, this.activity.beanNum,
                                this.activity.boxNum, str);

                Log.d("ddd", "boxNum:" + this.activity.boxNum + " beanNum:" + this.activity.beanNum +
                        " say: " + str);
            }
        }
    }
}

/*
 * Keeps the box count field of the lucky box screen in step with the activity's boxNum. Digit
 * input, with an optional leading plus, is parsed and capped at 100 with a toast; empty or other
 * input sets boxNum to 0. Afterwards, text of two or more characters that starts with 0 is
 * rewritten from boxNum, which drops the leading zeros.
 */
package com.lorvario.circle;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;

import com.lorvario.util.AppUtils;

class SendLuckyBoxCountWatcher
    implements TextWatcher {

    final SendLuckyBoxActivity activity;

    SendLuckyBoxCountWatcher(SendLuckyBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if ((!TextUtils.isEmpty(activity.countEdit.getText().toString().trim())) &&
                (this.activity.countEdit.getText().toString().matches("^\\+?[0-9]+$"))) {
            // A very long run of digits overflows int and makes parseInt throw; such a value is above
            // the cap, so it is treated as the largest int.
            try {
                this.activity.boxNum = Integer.parseInt(this.activity.countEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                this.activity.boxNum = Integer.MAX_VALUE;
            }
            if (this.activity.boxNum > 100) {
                AppUtils.showToastWithGravity(this.activity, "\u5b9d\u7bb1\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc7100", Gravity.CENTER);
                this.activity.boxNum = 100;
                // Rewriting the field runs this watcher again with "100", which is within the cap,
                // so the recursion stops after one extra call.
                this.activity.countEdit.setText(String.valueOf(this.activity.boxNum));
                this.activity.countEdit.setSelection(this.activity.countEdit.length());
            }
        } else {
            this.activity.boxNum = 0;
        }
        if (s.length() > 1) {
            char c = s.charAt(0);
            if (c == '0') {
                // For example, "+5" gives boxNum 5 and stays as typed because it does not start
                // with 0, while "05" becomes "5".
                this.activity.countEdit.setText(String.valueOf(this.activity.boxNum));
                this.activity.countEdit.setSelection(this.activity.countEdit.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

/*
 * Keeps the bean amount field of the lucky box screen in step with the activity's beanNum. Digit
 * input, with an optional leading plus, is parsed into beanNum and capped at 9999999 with a toast;
 * empty or other input sets beanNum to 0. Afterwards, text of two or more characters that starts
 * with 0 is rewritten from beanNum.
 */
package com.lorvario.circle;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;

import com.lorvario.util.AppUtils;

class SendLuckyBoxBeanCountWatcher
    implements TextWatcher {

    final SendLuckyBoxActivity activity;

    SendLuckyBoxBeanCountWatcher(SendLuckyBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if ((!TextUtils.isEmpty(activity.beanEdit.getText().toString().trim())) &&
                (this.activity.beanEdit.getText().toString().matches("^\\+?[0-9]+$"))) {
            // Digits beyond the long range are treated as above the cap.
            try {
                this.activity.beanNum = Long.parseLong(this.activity.beanEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                this.activity.beanNum = Long.MAX_VALUE;
            }
            if (this.activity.beanNum > 9999999L) {
                AppUtils.showToastWithGravity(this.activity, "\u6dd8\u91d1\u8c46\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc79999999", Gravity.CENTER);
                this.activity.beanNum = 9999999L;
                // setText runs this watcher again with the capped text, which passes the check, so
                // the recursion ends.
                this.activity.beanEdit.setText(String.valueOf(this.activity.beanNum));
                this.activity.beanEdit.setSelection(this.activity.beanEdit.length());
            }
        } else {
            this.activity.beanNum = 0L;
        }
        if (s.length() > 1) {
            char c = s.charAt(0);
            if (c == '0') {
                // For "007", beanNum is 7 and the field becomes "7"; for "0a", beanNum is 0 and
                // the field becomes "0".
                this.activity.beanEdit.setText(String.valueOf(this.activity.beanNum));
                this.activity.beanEdit.setSelection(this.activity.beanEdit.length());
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

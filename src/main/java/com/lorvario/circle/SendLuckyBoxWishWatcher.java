/*
 * Limits the lucky box wish to 30 characters: longer text is cut back to its first 30, a toast is
 * shown and the cursor moves to the end.
 */
package com.lorvario.circle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import com.lorvario.util.AppUtils;

class SendLuckyBoxWishWatcher
    implements TextWatcher {

    final SendLuckyBoxActivity activity;

    SendLuckyBoxWishWatcher(SendLuckyBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 30) {
            AppUtils.showToastWithGravity(this.activity, "\u795d\u798f\u8bed\u4e0d\u5f97\u8d85\u8fc730\u4e2a\u5b57", Gravity.CENTER);
            // setText runs this watcher again with 30 characters, so the length check then fails
            // and the loop ends.
            this.activity.wishEdit.setText(s.subSequence(0, 30));
            this.activity.wishEdit.setSelection(this.activity.wishEdit.length());
        }
    }
}

/*
 * Click handler for the web view screen's close button: it finishes the activity at once, whatever
 * the web history holds.
 */
package com.lorvario.weipan;

import android.view.View;

class WeipanWebViewCloseListener implements View.OnClickListener {
    final WeipanWebViewActivity activity;

    WeipanWebViewCloseListener(WeipanWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

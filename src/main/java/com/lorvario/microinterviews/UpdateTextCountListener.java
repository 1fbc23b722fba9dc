/*
 * Updates the character counter of the text edit screen whenever the remaining length changes.
 * With count 20 and maxLength 140, the label reads 剩余字数:20/140. A negative count shows a toast and
 * a formatted warning instead.
 */
package com.lorvario.microinterviews;

import android.text.Html;

import com.lorvario.R;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class UpdateTextCountListener implements TextLengthWatcher.RemainingLengthListener {

    final UpdateTextActivity activity;

    UpdateTextCountListener(UpdateTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemainingChanged(int count) {
        if (count < 0) {
            AppUtils.showShortToast("不能超过" + activity.maxLength + "个字符", activity);
            // The warning string resource is parsed with Html.fromHtml, so any markup in it is
            // rendered rather than shown literally.
            activity.countView.setText(Html.fromHtml(String.format(activity
                            .getString(R.string.textwaring),
                    count, 140)));
        } else {
            activity.countView.setText("剩余字数:" + count
                    + "/" + activity.maxLength);
        }
    }


}

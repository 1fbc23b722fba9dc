/*
 * Updates the remaining-character label of FriendAddActionActivity against a 140-character limit.
 * A negative remaining count shows a toast and the formatted textwaring message with both numbers.
 * Otherwise it shows a plain "remaining/140" text, for example "剩余字数:25/140".
 */
package com.lorvario.friend;

import android.text.Html;

import com.lorvario.R;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

class InputLengthWatcher implements TextLengthWatcher.RemainingLengthListener {

    final FriendAddActionActivity activity;

    InputLengthWatcher(FriendAddActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemainingChanged(int remaining) {
        if (remaining < 0) {
            AppUtils.showShortToast("不能超过140个字符", activity);
            activity.remainingCountText.setText(Html.fromHtml(String.format(
                    activity.getString(R.string.textwaring), remaining,
                    140)));
        } else {
            activity.remainingCountText.setText("剩余字数:" + remaining + "/140");
        }
    }
}

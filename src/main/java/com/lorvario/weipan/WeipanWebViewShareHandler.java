/*
 * Handler that records share clicks: a message whose obj is a non-empty String is reported through
 * StatHelper.trackEvent, with that string as the event tag and an empty label; messages without an
 * obj are ignored.
 */
package com.lorvario.weipan;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorvario.social.StatHelper;

class WeipanWebViewShareHandler extends Handler {
    final WeipanWebViewActivity activity;

    WeipanWebViewShareHandler(WeipanWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.obj != null) {
            String shareOnClickTag = (String) message.obj;
            if(!TextUtils.isEmpty(shareOnClickTag)) {
                StatHelper.trackEvent(this.activity, shareOnClickTag, "");
            }
        }
    }
}

/*
 * Callback that FollowInfoReceiver passes to loadFollowInfo. It parses the returned JSON into the
 * home activity's followInfo and shows it at once. It reaches the activity through the receiver
 * that created it.
 */
package com.lorvario.weipan;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.weipan.entity.json.FollowInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

class FollowInfoCallback implements TJRBaseActionBarActivity.ActivityExtrasCallback {
    final FollowInfoReceiver receiver;
    FollowInfoCallback(FollowInfoReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void fillBundle(Bundle bundle, JSONObject json) throws JSONException {
        receiver.activity.followInfo = (new FollowInfoParser()).parse(json);
        receiver.activity.showFollowInfo();
    }
}

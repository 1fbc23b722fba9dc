/*
 * Callback that parses JSON into the home activity's followInfo but, unlike FollowInfoCallback,
 * does not display it. When isOwnFollow accepts the parsed info, followInfo is cleared to null, so
 * later code sees no follow info.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.util.Log;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.weipan.entity.json.FollowInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

class FollowInfoResultCallback implements TJRBaseActionBarActivity.ActivityExtrasCallback {
    final WeipanHomeActivity activity;
    FollowInfoResultCallback(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fillBundle(Bundle bundle, JSONObject json) throws JSONException {
        activity.followInfo = (new FollowInfoParser()).parse(json);
        if(activity.isOwnFollow(activity.followInfo)) {
            activity.followInfo = null;
        }

        Log.d("followInfo", "followInfo==" + String.valueOf(activity.followInfo));
    }
}

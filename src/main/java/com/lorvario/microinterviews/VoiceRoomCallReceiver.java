/*
 * Broadcast receiver for the voice room. Playback stops on an outgoing call and on the app's
 * media-stop and record-start actions. Any other action instead registers phoneListener for
 * call-state changes with the TelephonyManager.
 */
package com.lorvario.microinterviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class VoiceRoomCallReceiver extends BroadcastReceiver {

    final VoiceRoomActivity activity;
    /**
     * The listener is created once per receiver, so every registration below passes the same
     * instance.
     */
    PhoneStateListener phoneListener = new CallStateListener(this);


    VoiceRoomCallReceiver(VoiceRoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent
                .getAction()
                .equals("android.intent.action.NEW_OUTGOING_CALL")) {
            activity.stopPlaying();
        } else if (intent.getAction().equals(
                "com.lorvario.mediaPlay.stop")) {
            activity.stopPlaying();
        } else if (intent.getAction().equals(
                "com.lorvario.recordStart.stop")) {
            activity.stopPlaying();
        } else {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // With LISTEN_CALL_STATE, the phone service reports call-state changes to
            // phoneListener from then on.
            telephony.listen(phoneListener,
                    PhoneStateListener.LISTEN_CALL_STATE);

        }
    }


}

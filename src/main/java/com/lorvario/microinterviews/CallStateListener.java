/*
 * Reacts to phone call states during voice room playback: idle and off-hook only print to standard
 * output, while ringing prints the incoming number and stops playback through the receiver's
 * activity.
 */
package com.lorvario.microinterviews;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 访谈专区播放中来电监听
 *
 */
class CallStateListener extends PhoneStateListener {
    
    final VoiceRoomCallReceiver callHandler;
    
    CallStateListener(VoiceRoomCallReceiver receiver) {
        callHandler = receiver;
    }
    
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            System.out.println("挂断");
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            System.out.println("接听");
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            System.out.println("响铃:来电号码" + incomingNumber);
            // Only ringing stops playback; answering or hanging up later does not restart it.
            callHandler.activity.stopPlaying();
            break;
        }
    }
}

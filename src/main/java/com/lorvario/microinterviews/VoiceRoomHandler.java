/*
 * Handles messages for the voice room. what 1 reloads comments from the start, what 2 shows the
 * comment at the floor given in the message data, and any other code is ignored.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class VoiceRoomHandler extends Handler {

    final VoiceRoomActivity activity;

    VoiceRoomHandler(VoiceRoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's own handleMessage does nothing, so calling it first does not change the switch
        // below.
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1: {
                activity.loadComments("0", "0", 0, 0);
                break;
            }
            case 2: {
                if (data != null) {
                    // The floor arrives as an int under "floor" and is passed on as a string. A
                    // missing key yields 0, which becomes "0".
                    activity
                            .showFloorComment(
                                    String
                                            .valueOf(data
                                                    .getInt("floor")),
                                    true);
                }

                break;
            }
            default: {
                break;
            }
        }
    }


}

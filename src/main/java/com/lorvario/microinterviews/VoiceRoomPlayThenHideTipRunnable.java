/*
 * Posted by VoiceRoomControlListener. It replays first and clears the switch tip afterwards;
 * playVoice resets the player before it sets the same path again.
 */
package com.lorvario.microinterviews;

import android.view.View;

class VoiceRoomPlayThenHideTipRunnable implements Runnable {

    final VoiceRoomControlListener parent;

    VoiceRoomPlayThenHideTipRunnable(VoiceRoomControlListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Replays audioPath after the switch, then hides the tip.
        parent.activity
                .playVoice(parent.activity.audioPath);
        parent.activity.switchTipView
                .setVisibility(View.GONE);
    }


}

/*
 * A task that VoiceRoomControlListener posts to its activity. It first clears the switch tip, then
 * replays the saved voice through playVoice, which resets the player.
 */
package com.lorvario.microinterviews;

import android.view.View;

class VoiceRoomHideTipThenPlayRunnable implements Runnable {

    final VoiceRoomControlListener parent;

    VoiceRoomHideTipThenPlayRunnable(VoiceRoomControlListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Hides the switch tip, then restarts the current voice.
        parent.activity.switchTipView.setVisibility(View.GONE);
        parent.activity.playVoice(parent.activity.audioPath);
    }


}

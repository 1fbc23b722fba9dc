/*
 * Delayed runnable posted by the sensor listener. When run, it restarts playback of the activity's
 * audioPath through playVoice.
 */
package com.lorvario.microinterviews;

class VoiceRoomRestoreRunnable implements Runnable {

    final VoiceRoomControlListener parent;

    VoiceRoomRestoreRunnable(VoiceRoomControlListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.playVoice(parent.activity.audioPath);
    }


}

/*
 * Posted by VoiceRoomControlListener; replays the activity's saved voice through playVoice, which
 * resets the player before loading it again.
 */
package com.lorvario.microinterviews;

class VoiceRoomPlayAudioRunnable implements Runnable {

    final VoiceRoomControlListener parent;

    VoiceRoomPlayAudioRunnable(VoiceRoomControlListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Restarts audioPath after the change of stream.
        parent.activity
                .playVoice(parent.activity.audioPath);
    }


}

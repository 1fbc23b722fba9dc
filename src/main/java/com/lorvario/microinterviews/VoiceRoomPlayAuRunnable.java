package com.lorvario.microinterviews;

class VoiceRoomPlayAuRunnable implements Runnable {

    final VoiceRoomControlListener parent;

    VoiceRoomPlayAuRunnable(VoiceRoomControlListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Restarts audioPath after the change of stream.
        parent.activity
                .playVoice(parent.activity.audioPath);
    }


}

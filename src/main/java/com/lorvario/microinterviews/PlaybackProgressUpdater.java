/*
 * Polls the activity's mediaPlayer every 50 ms and copies its current position, in milliseconds,
 * to the progress bar while it is playing.
 */
package com.lorvario.microinterviews;

import android.util.Log;

/**
 * 访谈专区播放进度监听
 *
 */
class PlaybackProgressUpdater implements Runnable {

    final VoiceRoomActivity activity;
    
    PlaybackProgressUpdater(VoiceRoomActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
    
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying()) {
                activity.progressBar.setProgress(activity.mediaPlayer
                        .getCurrentPosition());
                Log.d("getCurrentPosition",
                        "mpFloor.getCurrentPosition()=="
                                + activity.mediaPlayer.getCurrentPosition());
            }
            // Reposts progressRunnable rather than this object, so polling continues while paused
            // but stops once mediaPlayer becomes null.
            activity.handler.postDelayed(activity.progressRunnable, 50);
        }
    }
}

/*
 * Starts the player once it reports it is prepared, because MediaPlayer cannot start before
 * preparation completes.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;

/**
 * 访谈专区
 *
 */
class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final VoiceRoomActivity activity;
    
    MediaPlayerPreparedListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}

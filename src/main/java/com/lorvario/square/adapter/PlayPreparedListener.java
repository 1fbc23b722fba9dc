/*
 * Starts playback once prepareAsync finishes and redraws the owner's rows to reflect the playing
 * item.
 */
package com.lorvario.square.adapter;

import android.media.MediaPlayer;

class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
    final VoicePlayAdapter owner;

    PlayPreparedListener(VoicePlayAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        owner.notifyDataSetChanged();
    }
}

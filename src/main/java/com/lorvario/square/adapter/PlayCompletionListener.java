/*
 * Clears the owner's playing state when a clip ends and passes the next position to onPlayNext.
 */
package com.lorvario.square.adapter;

import android.media.MediaPlayer;
import android.util.Log;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayAdapter owner;

    PlayCompletionListener(VoicePlayAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        Log.d("setOnComplete", "playingPos==" + owner.playingPos);

        // Read before the reset to -1: playingPos 3 gives onPlayNext(4).
        int position = owner.playingPos + 1;
        owner.playingPos = -1;
        owner.playingIndex = -1;
        owner.notifyDataSetChanged();
        owner.onPlayNext(position);
    }
}

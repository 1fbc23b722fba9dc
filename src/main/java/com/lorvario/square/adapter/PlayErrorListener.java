/*
 * Shows a playback error toast and resets the player; returning false makes MediaPlayer go on to
 * call its completion listener, which clears the playing state.
 */
package com.lorvario.square.adapter;

import android.media.MediaPlayer;
import android.view.Gravity;

import com.lorvario.util.AppUtils;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final VoicePlayAdapter owner;

    PlayErrorListener(VoicePlayAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AppUtils.showToastWithGravity(owner.context, "播放异常", Gravity.CENTER);
        mediaPlayer.reset();
        return false;
    }
}

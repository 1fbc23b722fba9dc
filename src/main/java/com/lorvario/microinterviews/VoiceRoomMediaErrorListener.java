/*
 * Media player error listener that only shows a toast. Returning false marks the error as
 * unhandled, so the player goes on to call its completion listener.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;

import com.lorvario.util.AppUtils;

class VoiceRoomMediaErrorListener implements MediaPlayer.OnErrorListener {

    final VoiceRoomActivity activity;

    VoiceRoomMediaErrorListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppUtils.showShortToast("音频播放错误", activity);
        return false;
    }


}

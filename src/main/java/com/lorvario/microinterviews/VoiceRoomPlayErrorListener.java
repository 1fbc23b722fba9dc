/*
 * Playback error listener that shows a toast and releases the failing player. Returning false
 * marks the error as unhandled.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;

import com.lorvario.util.AppUtils;

class VoiceRoomPlayErrorListener implements MediaPlayer.OnErrorListener {

    final VoiceRoomActivity activity;

    VoiceRoomPlayErrorListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Description:播放异常
     */
    @Override
    public boolean onError(MediaPlayer mps, int what, int extra) {
        AppUtils.showShortToast("播放异常", activity);
        mps.release();
        return false;
    }


}
